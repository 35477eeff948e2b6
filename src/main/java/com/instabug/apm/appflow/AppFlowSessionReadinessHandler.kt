/*
 * Marks sessions as not ready when the app flow handler reports them among unready core session
 * ids. It also records whether any session has been blocked this way.
 */
package com.instabug.apm.appflow

import com.instabug.apm.appflow.handler.AppFlowHandler
import com.instabug.apm.common.concurrent.checkAndReportError
import com.instabug.apm.v3_session_data_readiness.APMSessionReadinessHandler
import com.instabug.apm.v3_session_data_readiness.SessionReadiness
import java.util.concurrent.ExecutorService

internal class AppFlowSessionReadinessHandler(
    private val executor: ExecutorService,
    private val handler: AppFlowHandler
) : APMSessionReadinessHandler {

    private var _hasBlockedSessions: Boolean = false
    override val hasBlockedSessions: Boolean
        get() = _hasBlockedSessions

    override fun handle(readiness: Map<String, SessionReadiness>) {
        runCatching {
            // get() blocks the caller until the submitted work finishes, so readiness marks are
            // applied before handle returns. Any failure, including one thrown by get(), goes to
            // checkAndReportError instead of propagating.
            executor.submit<Unit?> {
                handler.filterUnReadyCoreSessionIds(
                    sessionIds = readiness.keys.toList()
                )?.let { nonReadySessionIds ->
                    if (nonReadySessionIds.isNotEmpty()) _hasBlockedSessions = true
                    nonReadySessionIds.forEach { readiness[it]?.markAsNotReady() }
                }
            }.get()
        }.onFailure { it.checkAndReportError() }
    }
}
