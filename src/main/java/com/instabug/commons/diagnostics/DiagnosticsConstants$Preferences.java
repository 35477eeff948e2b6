package com.instabug.commons.diagnostics;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Keys and default values for diagnostics preferences within the SDK.
 */
public final class DiagnosticsConstants$Preferences {
    /**
     * Only instance; the constructor is private, so the specs are read through it.
     */
    public static final DiagnosticsConstants$Preferences INSTANCE = new DiagnosticsConstants$Preferences();

    /**
     * Key paired with its default: crash diagnostics count as available when nothing is stored.
     */
    private static final Pair<String, Boolean> CRASH_DIAGNOSTICS_AVAILABILITY =
            TuplesKt.to("is_crash_diagnostics_available", Boolean.TRUE);

    /**
     * Contains the baseline time for the OS exit info, with {@code -1L} as default value.
     */
    private static final Pair<String, Long> exitInfoBaselineSpecs = new Pair<>("os_exit_info_time_baseline", -1L);

    private DiagnosticsConstants$Preferences() {}

    public final Pair<String, Boolean> getCRASH_DIAGNOSTICS_AVAILABILITY() {
        return CRASH_DIAGNOSTICS_AVAILABILITY;
    }

    public final Pair<String, Long> getExitInfoBaselineSpecs() {
        return exitInfoBaselineSpecs;
    }
}
