/*
 * Turns web vitals callbacks for one web view trace into WebViewVitalEvent objects and passes them
 * to the repository on the given executor. The repository is never called on the callback's own
 * thread.
 */
package com.instabug.apm.webview.webview_trace.handler

import com.instabug.apm.webview.vital.InstabugWebVitalsEventListener
import com.instabug.apm.webview.webview_trace.model.event.WebViewVitalEvent
import java.util.concurrent.Executor

internal class WebViewTraceVitalListener(
    private val webViewTraceId: Long,
    private val repository: WebViewTraceRepository,
    private val executor: Executor
) : InstabugWebVitalsEventListener {

    override fun onFid(value: Double) {
        // FID and LCP are multiplied by 1000 under "_mus" keys, so an LCP of 2.5 is sent as
        // 2500.0.
        dispatchVitalEvent(WebViewVitalEvent("fid_mus", value * 1000))
    }

    override fun onLCP(value: Double) {
        dispatchVitalEvent(WebViewVitalEvent("lcp_mus", value * 1000))
    }

    override fun onCls(value: Double) {
        // CLS is passed through unscaled.
        dispatchVitalEvent(WebViewVitalEvent("cls", value))
    }

    private fun dispatchVitalEvent(event: WebViewVitalEvent) {
        executor.execute {
            repository.handleEvent(webViewTraceId, event)
        }
    }
}
