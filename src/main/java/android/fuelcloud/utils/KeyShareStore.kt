/*
 * Builds preference key strings by joining a fixed prefix with a device or relay ID.
 */
package android.fuelcloud.utils

private val PREFS_UPDATE_OS_INFO:(String) -> String = { deviceID ->
    "update-os-device-$deviceID"
}

val PREFS_SELECT_TARGET_SCREEN:(String) -> String = { relayID ->
    "Target$relayID"
}

val PREFS_RELAY_LOCK_COUNT:(String) -> String = { relayID ->
    "Lock-relay${relayID}"
}
