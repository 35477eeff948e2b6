/*
 * Wraps a no-argument callback so each invocation forwards to it unchanged.
 */
package android.fuelcloud.com.menu.menuview

internal class MenuScreenBottomInfoVersionClick(private val onClickButton: () -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        onClickButton.invoke()
    }
}
