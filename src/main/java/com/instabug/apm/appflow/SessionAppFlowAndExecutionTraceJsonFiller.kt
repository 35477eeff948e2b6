/*
 * Writes a session's trace data into its JSON under the key ts. The combined execution trace and
 * app flow arrays go under tl, along with two dropped counts, dcsl and dcrl, derived from the
 * session metadata and the lists held in the model. Nothing is written when the metadata is null,
 * or when the model has no app flows and both metadata totals are zero. Each mapper turns its
 * cached list into an array, and the two arrays are joined with the library's plus extension.
 */
package com.instabug.apm.appflow

import com.instabug.apm.appflow.model.AppFlowCacheModel
import com.instabug.apm.cache.model.ExecutionTraceCacheModel
import com.instabug.apm.cache.model.SessionCacheModel
import com.instabug.apm.cache.model.SessionMetaData
import com.instabug.apm.networking.mapping.sessions.SessionFeatureJsonFiller
import com.instabug.library.map.Mapper
import com.instabug.library.util.extenstions.plus
import org.json.JSONArray
import org.json.JSONObject

internal class SessionAppFlowAndExecutionTraceJsonFiller(
    private val appFlowMapper: Mapper<List<AppFlowCacheModel>, JSONArray?>,
    private val executionTraceMapper: Mapper<List<ExecutionTraceCacheModel>, JSONArray?>
) : SessionFeatureJsonFiller {

    override fun addToJsonObject(
        model: SessionCacheModel,
        sessionJsonObject: JSONObject
    ) {
        // The check uses the model's app flow count plus the two metadata totals; the size of the
        // model's execution trace list is not part of it.
        model.sessionMetaData?.takeIf { sessionMetaData ->
            sessionMetaData.hasAppFlowsOrExecutionTraces(model.appFlows?.size ?: 0)
        }?.also { sessionMetaData ->
            val (dcsl, dcrl) = getDcslAndDclr(sessionMetaData = sessionMetaData, model = model)
            val traceLogs = executionTraceMapper.map(model.executionTraces.orEmpty()) +
                    appFlowMapper.map(model.appFlows.orEmpty())
            // ts is added whenever the check passes, even if it ends up empty, because each key
            // inside is put only for a positive value.
            sessionJsonObject.put("ts", JSONObject().apply {
                if (dcsl > 0) put("dcsl", dcsl)
                if (dcrl > 0) put("dcrl", dcrl)
                // A null traceLogs counts as zero length, so tl is then left out.
                if (traceLogs?.length() ?: 0 > 0) put("tl", traceLogs)
            })
        }
    }

    private fun SessionMetaData.hasAppFlowsOrExecutionTraces(appFlowsCount: Int): Boolean {
        return (appFlowsCount + appFlowTotalCount + executionTracesTotalCount) > 0
    }

    private fun getDcslAndDclr(
        sessionMetaData: SessionMetaData,
        model: SessionCacheModel
    ): Pair<Int, Int> {
        // For execution traces, dropped equals the total minus the traces kept in the model. If
        // dropped is positive, it is split into executionTracesDroppedCount and the remainder.
        // Example: total 10, kept 4 and limit count 2 give 4 and 2. If the limit count exceeds
        // dropped, both become 0.
        val (droppedCountSpans, droppedCountRequestLimitSpans) = if (sessionMetaData.executionTracesTotalCount > 0) {
            sessionMetaData.executionTracesTotalCount
                .minus(model.executionTraces?.size ?: 0)
                .let { droppedExecutionTraces ->
                    if (droppedExecutionTraces > 0)
                        droppedExecutionTraces to sessionMetaData.executionTracesDroppedCount
                    else
                        0 to 0
                }
                .let { droppedExecutionTraces ->
                    droppedExecutionTraces.takeIf { dropped ->
                        dropped.first >= dropped.second
                    } ?: (0 to 0)
                }
                .let { droppedExecutionTraces ->
                    droppedExecutionTraces.first - droppedExecutionTraces.second to droppedExecutionTraces.second
                }
        } else 0 to 0
        val (droppedCountExecution, droppedCountRequestLimitExecution) =
            if (sessionMetaData.appFlowTotalCount > 0) {
                // The same split for app flows uses appFlowDroppedCountRequestLimit. Example:
                // total 5, 3 flows kept and a limit count of 2 give 0 and 2.
                sessionMetaData.appFlowTotalCount
                    .minus(model.appFlows?.size ?: 0)
                    .let { droppedExecutionTraces ->
                        if (droppedExecutionTraces > 0)
                            droppedExecutionTraces to sessionMetaData.appFlowDroppedCountRequestLimit
                        else
                            0 to 0
                    }
                    .let { droppedExecutionTraces ->
                        droppedExecutionTraces.takeIf { dropped ->
                            dropped.first >= dropped.second
                        } ?: (0 to 0)
                    }
                    .let { droppedExecutionTraces ->
                        droppedExecutionTraces.first - droppedExecutionTraces.second to droppedExecutionTraces.second
                    }
            } else 0 to 0
        // The results are summed by position: the first sum becomes dcsl and the second becomes
        // dcrl in addToJsonObject.
        return droppedCountSpans + droppedCountExecution to
                droppedCountRequestLimitSpans + droppedCountRequestLimitExecution
    }
}
