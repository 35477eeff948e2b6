/*
 * Class form of a dismiss callback; invoking it simply calls the wrapped function.
 */
package android.fuelcloud.com.alert

class UpdateFinishDismissLambda (private val dialogDismiss: () -> Unit) : () -> Unit{
    override fun invoke() {
        dialogDismiss()
    }
}
