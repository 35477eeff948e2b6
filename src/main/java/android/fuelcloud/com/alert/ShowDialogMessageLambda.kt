/*
 * Singleton no-argument callback whose invoke does nothing when called.
 */
package android.fuelcloud.com.alert

object ShowDialogMessageLambda : Function0<Unit>{
    override fun invoke() {

    }
}
