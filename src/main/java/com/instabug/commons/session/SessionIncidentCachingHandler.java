package com.instabug.commons.session;

import com.instabug.commons.models.Incident;

import java.util.List;

public interface SessionIncidentCachingHandler {

    /**
     * Updates the status of one incident, identified by session, incident id and type.
     */
    void updateValidationStatus(String sessionId,
                                String incidentId,
                                Incident.Type incidentType,
                                int validationStatus);

    /**
     * @param sessionId     data associated with incidents that occurred within that session
     * @param incidentType  the type of the incident
     * @param offset        of insignificant incidents to be retained while performing deletion of in-significant incidents
     */
    void trim(String sessionId, Incident.Type incidentType, int offset);

    void store(SessionIncident incident);

    List<SessionIncident> queryIncidentsBySessionsIds(List<String> sessionsIds);

    /**
     * Removes every incident linked to any of the given sessions.
     */
    void deleteIncidentsBySessionsIds(List<String> sessionsIds);
}
