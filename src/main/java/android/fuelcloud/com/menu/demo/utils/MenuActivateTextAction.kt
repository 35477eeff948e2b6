/*
 * A one-string callback that ignores its argument and returns Unit.
 */
package android.fuelcloud.com.menu.demo.utils

internal class MenuActivateTextAction : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
