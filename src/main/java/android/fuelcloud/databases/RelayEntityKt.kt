package android.fuelcloud.databases

/**
 * Offsets are matched against tankOffset in switchOff. Switch states are compared
 * upper-cased.
 */
const val OFFSET_CB_1 = 0
const val OFFSET_CB_2 = 101
const val SWITCH_OFF = "OFF"
const val SWITCH_NORMAL = "NORMAL"
const val SWITCH_ON = "ON"
