/*
 * Another single-string callback that ignores the text it receives.
 */
package android.fuelcloud.com.menu.demo.utils

class MenuSelectVehicleTextLambda2 : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
