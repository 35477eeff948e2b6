/*
 * Callback that discards whatever it receives and returns null.
 */
package android.fuelcloud.com.menu.demo.utils

internal object MenuSelectVehicleItemDefault : (Any?) -> Nothing? {
    override fun invoke(event: Any?): Nothing? = null
}
