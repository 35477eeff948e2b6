/*
 * Builds one vital listener per web view trace id. Every listener it creates shares the same
 * repository and executor, so all vital events for all traces take the same route into the
 * repository.
 */
package com.instabug.apm.webview.webview_trace.handler

import com.instabug.library.factory.ParameterizedFactory
import java.util.concurrent.Executor

internal class WebViewTraceVitalListenerFactory(
    private val repository: WebViewTraceRepository,
    private val executor: Executor,
) : ParameterizedFactory<WebViewTraceVitalListener, Long> {

    override fun create(webViewTraceId: Long): WebViewTraceVitalListener {
        return WebViewTraceVitalListener(
            webViewTraceId = webViewTraceId,
            repository = repository,
            executor = executor,
        )
    }
}
