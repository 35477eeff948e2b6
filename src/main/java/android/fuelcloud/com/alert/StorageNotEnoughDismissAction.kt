/*
 * Wraps a dismiss callback so that invoking this action simply calls it.
 */
package android.fuelcloud.com.alert

class StorageNotEnoughDismissAction(
    private val dialogDismiss: () -> Unit
): Function0<Unit> {
    override fun invoke() {
        dialogDismiss.invoke()
    }
}
