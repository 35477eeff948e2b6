/*
 * A no-argument callback that does nothing when invoked, returning Unit.
 */
package android.fuelcloud.com.menu.demo.utils

internal class MenuInputSmsEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
