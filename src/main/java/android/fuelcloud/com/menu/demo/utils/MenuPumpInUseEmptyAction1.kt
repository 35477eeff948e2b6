/*
 * A no-argument callback that does nothing when invoked, returning Unit.
 */
package android.fuelcloud.com.menu.demo.utils

internal class MenuPumpInUseEmptyAction1 : () -> Unit {
    override fun invoke() = Unit
}
