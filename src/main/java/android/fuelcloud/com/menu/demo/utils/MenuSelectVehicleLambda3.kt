/*
 * No-argument callback with an empty body, so invoking it does nothing.
 */
package android.fuelcloud.com.menu.demo.utils

class MenuSelectVehicleLambda3 : () -> Unit {
    override fun invoke() {
    }
}
