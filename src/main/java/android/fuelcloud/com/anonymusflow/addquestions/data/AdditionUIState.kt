/*
 * Models the additional-questions flow as either one field being answered (AdditionField) or a
 * read-only review of all fields (AdditionReview). AdditionField keeps a working list of
 * multi-select choices, seeded from the stored answer when it is built. updateAnswer writes each
 * change back into field.answer, and enableNext, getButtonName and getAnswer read from it. The
 * odometer dialog and check apply only when a non-tank target is set and the field label is
 * exactly "Odometer".
 */
package android.fuelcloud.com.anonymusflow.addquestions.data

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.customs.arrayStringToStringAnswer
import android.fuelcloud.com.customs.stringAnswerToArrayString
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.databases.FieldEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.VehicleEntity
import android.fuelcloud.utils.DebugLog
import androidx.annotation.StringRes

sealed interface AdditionUIState {
    val barUIState: BarUIState
    fun odometerValidation(): Boolean
    fun updateAnswer(values: String, isSelected: Boolean)

    data class AdditionField constructor(
        val field: FieldEntity,
        private val showsAlertOdometer: Boolean,
        @StringRes val errorMessages: Int,
        private val isSubmit: Boolean,
        private val mTarget: Any?
    ) : AdditionUIState {
        // Filled only for select_multiple fields and stays empty otherwise; updateAnswer changes
        // it in place, and getAnswerArray returns this same list, so a caller that edits it
        // changes this state too.
        private val valueSelect = ArrayList<String>().apply {
            if (field.fieldType == "select_multiple") {
                field.answer?.let {
                    it.stringAnswerToArrayString().let { value ->
                        addAll(value)
                    }
                }
            }
        }

        override val barUIState: BarUIState
            get() = BarUIState.Additions(R.string.give_additional_details)

        // A required multi-select needs at least one choice, and any required field needs a
        // non-blank answer; for example, required=1 with answer "  " gives false. Any required
        // value other than 1 always allows moving on.
        fun enableNext(): Boolean {
            DebugLog.e("enableNext:${valueSelect.size}")
            if (field.fieldType == "select_multiple") {
                if ((field.required == 1) && valueSelect.isEmpty()) {
                    return false
                }
            }

            if ((field.required == 1) && field.answer?.trim().isNullOrEmpty()) {
                return false
            }
            return true
        }

        // The last step checks required == 0 and the other steps check required != 1, so a
        // required value such as 2 with a blank answer shows Submit on the last step but Skip on
        // the others.
        fun getButtonName(mContext: Context): String {
            return if (isSubmit) {
                if (field.required == 0 && field.answer?.trim().isNullOrEmpty()) {
                    mContext.getString(R.string.Skip)
                } else {
                    mContext.getString(R.string.submit)
                }
            } else {
                if (field.required != 1 && field.answer?.trim().isNullOrEmpty()) {
                    mContext.getString(R.string.Skip)
                } else {
                    mContext.getString(R.string.Next)
                }
            }
        }

        // For select fields, isSelected chooses between adding and removing; for any other type
        // the value is stored as is and isSelected is ignored. Example: a multi-select holding
        // ["A"] becomes ["A","B"] when "B" is selected, while selecting "A" again changes nothing.
        override fun updateAnswer(values: String, isSelected: Boolean) {
            if (field.fieldType == "select_multiple" || field.fieldType == "select_single") {
                if (isSelected) {
                    if (field.fieldType == "select_multiple") {
                        val findIndex = valueSelect.find { it == values }
                        if (findIndex == null) {
                            valueSelect.add(values)
                            field.answer = valueSelect.arrayStringToStringAnswer()
                        }
                    } else {
                        field.answer = values
                    }
                } else {
                    if (field.fieldType == "select_multiple") {
                        valueSelect.remove(values)
                        field.answer = valueSelect.arrayStringToStringAnswer()
                    } else {
                        // Deselecting a single-select clears the answer whatever value was passed.
                        field.answer = null
                    }
                }
            } else {
                field.answer = values
            }
        }

        fun getAnswer(): String {
            return field.answer?.trim() ?: ""
        }

        fun getAnswerArray(): ArrayList<String> {
            DebugLog.e("getAnswerArray:${valueSelect}")
            return valueSelect
        }

        // Returns the warning dialog only when showsAlertOdometer is set as well as the odometer
        // conditions; otherwise returns null.
        fun showErrorCode(context: Context): DialogModel? {
            return if (mTarget != null && mTarget !is TankEntity && field.label == "Odometer" && showsAlertOdometer) {
                DialogModel(
                    code = "416",
                    dialogType = DialogType.WARNING,
                    title = context.getString(R.string.odo_modal_title),
                    msg = context.getString(R.string.odo_modal_msg),
                    buttonRight = context.getString(R.string.Okay)
                )
            } else null
        }

        // True only when the vehicle's checkOdometerGreater returns false for the parsed reading.
        // An empty answer gives false, and any exception, such as a non-numeric answer or a target
        // that is not a VehicleEntity, is caught and also gives false.
        override fun odometerValidation(): Boolean {
            return if (mTarget != null && mTarget !is TankEntity && field.label == "Odometer") {
                kotlin.runCatching {
                    var odometer = field.answer
                    if (!odometer.isNullOrEmpty()) {
                        // A trailing decimal point is dropped before parsing
                        if (odometer.lastIndexOf(".") == odometer.length - 1) {
                            // This strips every dot from the answer, so "12.5." becomes "125".
                            // "12.5" has no trailing dot, so toLong throws and the result is
                            // false.
                            odometer = field.answer?.replace(".", "")
                        }
                        !(mTarget as VehicleEntity).checkOdometerGreater(odometer?.toLong())
                    } else {
                        false
                    }
                }.getOrNull() ?: false
            } else false
        }
    }

    /**
     * The review state never flags the odometer and ignores answer updates.
     */
    data class AdditionReview(val fields: List<FieldEntity>) : AdditionUIState {
        override val barUIState: BarUIState
            get() = BarUIState.Additions(R.string.review_details)

        override fun odometerValidation(): Boolean {
            return false
        }

        override fun updateAnswer(values: String, isSelected: Boolean) {
        }

        /**
         * Multi-select answers are decoded and shown one per line. Other answers are returned
         * untrimmed, and a null answer becomes "".
         */
        val getAnswer: (field: FieldEntity) -> String = {
            val answer = it.answer
            if (it.fieldType == "select_multiple" && !answer.isNullOrEmpty()) {
                answer.stringAnswerToArrayString().joinToString("\n")
            } else {
                answer ?: ""
            }
        }
    }
}
