/*
 * Shift flow state whose only constant is NONE, at ordinal 0.
 */
package android.fuelcloud.enums

enum class ShiftFlow {
    NONE
}
