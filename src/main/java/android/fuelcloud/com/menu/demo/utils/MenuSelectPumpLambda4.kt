/*
 * Another no-argument callback with an empty body, so invoking it changes nothing.
 */
package android.fuelcloud.com.menu.demo.utils

class MenuSelectPumpLambda4 : () -> Unit {
    override fun invoke() {
    }
}
