/*
 * Shared no-op callback for places that need an action that does nothing.
 */
package android.fuelcloud.com.alert

internal object ShowDialogMessageCountDownEmpty : () -> Unit {
    override fun invoke() {
        // No-op callback.
    }
}
