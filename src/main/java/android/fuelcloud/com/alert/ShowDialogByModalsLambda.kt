/*
 * Singleton string callback whose invoke returns without acting on its argument.
 */
package android.fuelcloud.com.alert

object ShowDialogByModalsLambda : Function1<String,Unit>{
    override fun invoke(it: String) {

    }
}
