/*
 * Links incidents to sessions; weak links made by session and incident type can later be validated
 * with an incident id.
 */
package com.instabug.commons.session;

import com.instabug.commons.models.Incident;

import java.util.List;
import java.util.Map;

public interface SessionLinker {
    void link(Incident incident, int validationStatus);

    void weakLink(String sessionId, Incident.Type incidentType);

    void validateWeakLink(String incidentId, String sessionId, Incident.Type incidentType);

    Map<String, Boolean> inspectDataReadiness(List<String> sessionsIds);
}
