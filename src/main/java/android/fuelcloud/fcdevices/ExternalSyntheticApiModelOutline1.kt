/*
 * Declares an empty internal abstract class with only a no-argument constructor.
 */
package android.fuelcloud.fcdevices

internal abstract class ExternalSyntheticApiModelOutline1 {
    constructor()
}
