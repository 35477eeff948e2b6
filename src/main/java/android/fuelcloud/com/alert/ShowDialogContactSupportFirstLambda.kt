/*
 * Reports the first contact option by calling onClickAction with the fixed value 1.
 */
package android.fuelcloud.com.alert

class ShowDialogContactSupportFirstLambda(
    private val onClickAction: (Int) -> Unit
) : Function0 <Unit>{
    override fun invoke() {
        onClickAction(1)
    }
}
