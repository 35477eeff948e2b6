/*
 * Adapts a dismiss callback into a click handler that simply forwards the call to it.
 */
package android.fuelcloud.com.alert

internal class ShowDialogMessageSentDismissClick(
    private val dialogDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        dialogDismiss()
    }
}
