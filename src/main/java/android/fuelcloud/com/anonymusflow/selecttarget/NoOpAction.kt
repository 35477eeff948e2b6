/*
 * Callable that does nothing when invoked, usable as an empty callback.
 */
package android.fuelcloud.com.anonymusflow.selecttarget

object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
