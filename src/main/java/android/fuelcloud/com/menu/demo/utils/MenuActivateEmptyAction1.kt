/*
 * A no-argument callback that does nothing and returns Unit.
 */
package android.fuelcloud.com.menu.demo.utils

internal class MenuActivateEmptyAction1 : () -> Unit {
    override fun invoke() = Unit
}
