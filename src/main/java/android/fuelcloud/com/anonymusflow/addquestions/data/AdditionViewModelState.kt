/*
 * Holds the current step of a question flow over a list of fields and turns it into what the
 * screen shows. While position indexes a field, toUiState gives that field's screen and flags the
 * last index as the review step. Any position outside the list, including an empty list, gives the
 * review screen with all fields.
 */
package android.fuelcloud.com.anonymusflow.addquestions.data

import android.fuelcloud.databases.FieldEntity
import android.fuelcloud.utils.DebugLog

data class AdditionViewModelState(
    val position: Int = 0,
    val showsAlertOdometer: Boolean = false,
    val errorMessages: Int = 0,
    val mTarget: Any? = null,
    val listFields: List<FieldEntity> = mutableListOf()
) {
    fun getIndexOfField(field: FieldEntity): Int = listFields.indexOf(field)
    /**
     * Lists under 4 fields advance only while position is before the last index, e.g. size 3 at
     * position 2 gives false; lists of 4 or more always advance.
     */
    fun checkShowReview(): Boolean {
        if (listFields.size < 4) {
            DebugLog.e("position:$position")
            return position < listFields.size - 1
        }
        return true
    }

    fun toUiState(): AdditionUIState {
        // An out-of-range position lands in the catch, so the null field selects the review state
        // instead of crashing.
        val (onReview, field) = try {
            (position == (listFields.size - 1)) to listFields[position]
        } catch (ex: IndexOutOfBoundsException) {
            false to null
        }
        return if (field != null) {
            AdditionUIState.AdditionField(field, showsAlertOdometer, errorMessages, onReview, mTarget)
        } else {
            AdditionUIState.AdditionReview(listFields)
        }
    }
}
