/*
 * Shared no-op action for dialog options that should do nothing.
 */
package android.fuelcloud.com.alert

object DialogOptionEmptyAction : Function0<Unit> {
    override fun invoke() = Unit
}
