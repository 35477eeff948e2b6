/*
 * Wraps a check option's name and current state into a no-argument click action that reports that
 * name with the state inverted.
 */
package android.fuelcloud.com.anonymusflow.addquestions.utils

class AdditionalCheckClick(
    private val onCheckSelect: (checkName: String, isChoose: Boolean) -> Unit,
    private val checkName: String,
    private val isCheck: Boolean
) : () -> Unit {
    override fun invoke() {
        performClick()
    }

    private fun performClick() {
        onCheckSelect(checkName, !isCheck)
    }
}
