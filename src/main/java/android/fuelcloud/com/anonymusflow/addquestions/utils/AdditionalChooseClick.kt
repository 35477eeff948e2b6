/*
 * Wraps a choice's name and current selection into a no-argument click action that passes the name
 * and the inverted selection to onChoose.
 */
package android.fuelcloud.com.anonymusflow.addquestions.utils

class AdditionalChooseClick(
    private val onChoose: (chooseName: String, isChoose: Boolean) -> Unit,
    private val chooseName: String,
    private val isCheck: Boolean
) : () -> Unit {
    override fun invoke() {
        performClick()
    }

    private fun performClick() {
        onChoose(chooseName, !isCheck)
    }
}
