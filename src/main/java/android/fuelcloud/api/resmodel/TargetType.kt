/*
 * Defines two target kinds, tagged 0 and 1.
 */
package android.fuelcloud.api.resmodel

/**
 * value has no val, so an entry cannot expose its number.
 */
enum class TargetType(value: Int) {
    Vehicle(0),
    Tank(1)
}
