/*
 * Singleton no-op callback for any button slot that needs a function doing nothing.
 */
package android.fuelcloud.com.alert

object ShowDialogVariationEmptyAction : () -> Unit {
    override fun invoke() {}
}
