/*
 * Wraps a right-click callback so invoking this object runs it.
 */
package android.fuelcloud.com.alert

class DialogOptionRightClick(private val rightClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        rightClick()
    }
}
