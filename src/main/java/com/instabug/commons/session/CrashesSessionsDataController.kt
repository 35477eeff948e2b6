/*
 * Connects stored crash incidents to the session framework. It looks up the caching handler from
 * CommonsLocator on each access, queries and deletes incidents by session id, and maps them into
 * per-session data.
 */
package com.instabug.commons.session

import com.instabug.commons.di.CommonsLocator
import com.instabug.library.model.v3Session.IBGSessionData
import com.instabug.library.sessionV3.providers.FeatureSessionDataController

object CrashesSessionsDataController : FeatureSessionDataController {

    private val cacheHandler: SessionIncidentCachingHandler
        get() = CommonsLocator.sessionIncidentCachingHandler

    override fun dropSessionData(sessionsIds: List<String>) =
        cacheHandler.deleteIncidentsBySessionsIds(sessionsIds)

    /**
     * Incidents for the given sessions are converted to session data and then passed with the
     * requested ids to complementSessionsMap.
     */
    override fun collectSessionsData(sessionsIds: List<String>): Map<String, IBGSessionData> =
        complementSessionsMap(incidentsToSessionsData(cacheHandler.queryIncidentsBySessionsIds(sessionsIds)), sessionsIds)
}
