/*
 * Reports the second contact option by calling onClickAction with the fixed value 2.
 */
package android.fuelcloud.com.alert

class ShowDialogContactSupportSecondLambda(
    private val onClickAction: (Int) -> Unit
) : Function0 <Unit>{
    override fun invoke() {
        onClickAction(2)
    }
}
