/*
 * Adapts the edit callback into a function object, so invoking it just runs onEditAnswer.
 */
package android.fuelcloud.com.anonymusflow.addquestions.utils

class ReviewDetailsEditClick(
    private val onEditAnswer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        performClick()
    }

    private fun performClick() {
        onEditAnswer()
    }
}
