/*
 * Wraps a dismiss callback so invoking this object runs it.
 */
package android.fuelcloud.com.alert

class DialogOptionDismiss(private val dialogDismiss: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        dialogDismiss()
    }
}
