/*
 * Declares an empty abstract class with no members, so nothing here runs.
 */
package android.fuelcloud.utils

abstract class NetworkHelperExternalSyntheticApiModelOutline0
