/*
 * Callable that forwards each invocation to the given tank-selection callback.
 */
package android.fuelcloud.com.anonymusflow.selecttarget

class SelectTankAction(
    private val onSelectTank: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelectTank()
    }
}
