/*
 * Singleton callback taking a string and a flag; invoke uses neither and returns.
 */
package android.fuelcloud.com.alert

object ShowDialogChangeServerValuesLambda : Function2 <String, Boolean , Unit>{
    override fun invoke(values: String, checked: Boolean) {

    }
}
