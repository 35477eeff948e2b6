package com.instabug.commons;

/**
 * A registry of listeners that re-delivers detection data to multiple
 * {@link IncidentDetectorsListener} instances.
 */
public interface IncidentDetectorsListenersRegistry extends IncidentDetectorsListener {
    /**
     * Register an {@link IncidentDetectorsListener} instance within this registry so that it
     * receives detection data.
     *
     * @param listener the listener instance to register
     */
    void register(IncidentDetectorsListener listener);

    /**
     * Unregister an {@link IncidentDetectorsListener} instance from this registry so that it
     * stops receiving detection data.
     *
     * @param listener the listener instance to unregister
     */
    void unregister(IncidentDetectorsListener listener);
}
