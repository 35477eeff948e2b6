package com.instabug.commons;

/**
 * Observes a general detector in the system that this listener is registered upon.
 * In case a state is detected by the detector, this listener receives the detection data.
 */
public interface IncidentDetectorsListener {
    /**
     * Detection data arrives as a single string, whatever the detector reports.
     */
    void onDetection(String data);
}
