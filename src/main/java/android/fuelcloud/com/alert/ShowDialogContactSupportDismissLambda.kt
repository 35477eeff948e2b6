/*
 * Forwards each invocation unchanged to the supplied dismiss callback, adding no logic.
 */
package android.fuelcloud.com.alert

class ShowDialogContactSupportDismissLambda(
    private val dialogDismiss: () -> Unit
) : Function0 <Unit>{
    override fun invoke() {
        dialogDismiss()
    }
}
