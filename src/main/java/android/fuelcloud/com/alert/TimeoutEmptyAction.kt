/*
 * A zero-argument action whose invoke does nothing at all.
 */
package android.fuelcloud.com.alert

internal object TimeoutEmptyAction : Function0<Unit> {
    override fun invoke() {

    }
}
