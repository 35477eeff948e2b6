/*
 * Singleton no-argument callback whose invoke returns immediately without any effect.
 */
package android.fuelcloud.com.alert

object ShowDialogChangeServerCancelLambda : Function0 <Unit>{
    override fun invoke() {

    }
}
