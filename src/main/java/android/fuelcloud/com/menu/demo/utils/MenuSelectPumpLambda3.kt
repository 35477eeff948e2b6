/*
 * No-argument callback whose invoke does nothing; calling it has no effect.
 */
package android.fuelcloud.com.menu.demo.utils

class MenuSelectPumpLambda3 : () -> Unit {
    override fun invoke() {
    }
}
