/*
 * Wraps a right-button callback so each invocation forwards straight to it.
 */
package android.fuelcloud.com.alert

class TruckSystemRightClickLambda (private val rightClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        rightClick.invoke()
    }
}
