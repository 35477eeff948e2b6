/*
 * Keeps in-progress web view traces in a map keyed by trace id and moves them through their life
 * cycle as events arrive. An event may close the current trace, open a new one from the wrapper
 * provider, and is then applied to whatever trace holds that id. Closing a trace hands its cache
 * model and UI trace id to the handler, then removes it. When the configuration reports disabled,
 * every held trace is dropped without saving.
 */
package com.instabug.apm.webview.webview_trace.handler

import com.instabug.apm.di.Provider
import com.instabug.apm.webview.webview_trace.configuration.WebViewTraceConfigurationProvider
import com.instabug.apm.webview.webview_trace.model.WebViewCacheModel
import com.instabug.apm.webview.webview_trace.model.WebViewTraceModel
import com.instabug.apm.webview.webview_trace.model.event.WebViewEvent
import com.instabug.apm.webview.webview_trace.model.event.WebViewTraceInitiationEvent
import com.instabug.library.map.Mapper

internal class WebViewTraceRepositoryImpl(
    private val configurations: WebViewTraceConfigurationProvider,
    private val handler: WebViewTraceHandler,
    private val modelWrapperProvider: Provider<WebViewTraceModelWrapper>,
    private val mapper: Mapper<WebViewTraceModel, WebViewCacheModel>,
    private val traces: MutableMap<Long, WebViewTraceModelWrapper>,
) : WebViewTraceRepository {

    override fun handleEvent(traceId: Long, event: WebViewEvent) {
        // An event with a copyCount of 5 or more is ignored. This bounds the loop in which
        // handleTraceEvent feeds a wrapper's result back into this method.
        if (!enabled() || event.copyCount >= MAX_COPIES_ALLOWED) return
        // Termination runs before creation. An event that does both saves the old trace, starts a
        // fresh one under the same id, and then updates that new trace.
        checkAndHandleTerminationEvent(event,traceId)
        checkAndHandleCreationEvent(event,traceId)
        handleTraceEvent(traces,traceId, event)
    }

    private fun checkAndHandleTerminationEvent(event: WebViewEvent,traceId: Long) {
        if (event.shouldTerminateCurrentTrace())  terminateTrace(traces,traceId)
    }

    private fun checkAndHandleCreationEvent(event: WebViewEvent, traceId: Long) {
        if (event is WebViewTraceInitiationEvent && event.shouldInitiateNewTrace && traceId !in traces)
            // A null from the provider leaves the id untracked, so later events for it are
            // ignored.
            modelWrapperProvider()?.let { traces[traceId] = it }
    }

    /**
     * With no trace for the id, the size counts as resolved but vitals are not collected.
     */
    override fun isWebViewSizeResolved(webViewTraceId: Long) = traces[webViewTraceId]?.isSizeResolved() ?: true

    override fun shouldCollectVitals(webViewTraceId: Long) =
        traces[webViewTraceId]?.shouldRegisterWebVitalsListener() ?: false

    override fun onUiTraceEnded(uiTraceId: Long) {
        if (!enabled()) return
        // filterValues builds a separate map, so terminateTrace can remove entries while its keys
        // are iterated; wrappers with no traceModel never match.
        traces.filterValues {
            val trace = it.traceModel ?: return@filterValues false
            return@filterValues trace.uiTraceId == uiTraceId
        }.also { traces ->
            traces.keys.forEach {
                terminateTrace(this.traces, it)
            }
        }
    }

    /**
     * Reading the flag clears all traces when it is off.
     */
    private fun enabled(): Boolean =

        configurations.enabled.also {
            if (!it) {
                traces.clear()
            }
        }

    private fun handleTraceEvent(traces:MutableMap<Long, WebViewTraceModelWrapper>, traceId: Long, event: WebViewEvent) {
        val trace = traces[traceId] ?: return
        // A non-null result re-enters handleEvent as a new event for the same trace.
        val traceModel = trace.handleEvent(event) ?: return
        handleEvent(traceId, traceModel)
    }

    private fun terminateTrace(traces:MutableMap<Long, WebViewTraceModelWrapper>,traceId: Long) {
        // Saves only if a model exists, its size is supported and the mapper returns a value; the
        // entry is removed regardless.
        traces[traceId]?.traceModel?.let { traceModel ->
            if (webViewSizeIsSupported(traceModel)) {

                val pair = mapTraceModeToCacheModelAndUITraceIdPair(traceModel)?: return@let
                save(pair)
            }
        }
        traces.remove(traceId)
    }


    private fun mapTraceModeToCacheModelAndUITraceIdPair(model: WebViewTraceModel):Pair<WebViewCacheModel,Long>? = mapper.map(model)?.let { it to model.uiTraceId }

    private fun webViewSizeIsSupported(model: WebViewTraceModel) =
        configurations.partialViewEnabled || model.isFullScreen == true

    private fun save(pair: Pair<WebViewCacheModel, Long>) {
        handler.save(pair.first, pair.second)
    }

    companion object {
        private const val MAX_COPIES_ALLOWED = 5
    }

}
