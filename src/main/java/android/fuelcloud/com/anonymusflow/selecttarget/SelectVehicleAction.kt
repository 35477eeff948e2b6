/*
 * Callable that forwards each invocation to the given vehicle-selection callback.
 */
package android.fuelcloud.com.anonymusflow.selecttarget

class SelectVehicleAction(
    private val onSelectVehicle: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelectVehicle()
    }
}
