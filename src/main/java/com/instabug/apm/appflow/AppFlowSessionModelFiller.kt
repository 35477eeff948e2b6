/*
 * Loads the stored app flows for a session into its cache model and caps the list at the
 * configured request limit. When flows are dropped, the session metadata records the full count
 * and the number cut. SessionAppFlowAndExecutionTraceJsonFiller reads those two values back from
 * the metadata.
 */
package com.instabug.apm.appflow

import com.instabug.apm.appflow.configuration.AppFlowConfigurationProvider
import com.instabug.apm.appflow.handler.AppFlowHandler
import com.instabug.apm.appflow.model.AppFlowCacheModel
import com.instabug.apm.cache.model.SessionCacheModel
import com.instabug.apm.cache.model.SessionMetaData
import com.instabug.apm.networking.mapping.sessions.SessionModelFiller

internal class AppFlowSessionModelFiller(
    private val handler: AppFlowHandler,
    private val configurationProvider: AppFlowConfigurationProvider,
) : SessionModelFiller {

    override fun fill(
        sessionId: String,
        sessionCacheModel: SessionCacheModel,
    ) {
        val allAppFlows = handler.get(sessionId)
        val trimmedAppFlows = allAppFlows.getTrimmedAppFlows(configurationProvider.requestLimit)
        sessionCacheModel.sessionMetaData.updateSessionMetadataIfPossible(
            trimmedFlowsCount = trimmedAppFlows.size,
            actualFlowsCount = allAppFlows.size
        )
        sessionCacheModel.appFlows = trimmedAppFlows
    }

    private fun List<AppFlowCacheModel>.getTrimmedAppFlows(limit: Int): List<AppFlowCacheModel> {
        if (size <= limit) return this
        // Keeps the newest flows. With a limit of 2 and start times 10, 30 and 20, the result is
        // 30 then 20. A list already within the limit is returned as is, unsorted.
        return sortedByDescending { it.startTimeStampMicro }.take(limit)
    }

    private fun SessionMetaData?.updateSessionMetadataIfPossible(
        trimmedFlowsCount: Int,
        actualFlowsCount: Int,
    ) {
        // Null metadata is skipped, but fill still replaces appFlows. Counts are written only when
        // something was cut: 5 flows with a limit of 3 store a total of 5 and 2 dropped. Otherwise
        // any existing values are left untouched.
        this?.let {
            if (trimmedFlowsCount < actualFlowsCount) {
                it.appFlowTotalCount = actualFlowsCount
                it.appFlowDroppedCountRequestLimit = actualFlowsCount - trimmedFlowsCount
            }
        }
    }
}
