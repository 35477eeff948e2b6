/*
 * Holds the dashboard's loading flag and lists, and turns a stored error code into a dialog model
 * for the screen. Code 811 builds a shift-in-progress warning from the shift saved in AppSettings,
 * and any other non-zero code goes to createDialogModel. Only a code of exactly 0 yields null.
 */
package android.fuelcloud.com.dashboard.data

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.getMonthDayFromDate
import android.fuelcloud.com.utils.getTimeFromDate
import android.fuelcloud.utils.DebugLog

data class DashboardData(
    val errorCode: Int? = 0,
    val messageError: String? = "",
    var isLoading: Boolean = false,
    var itemList: MutableList<DashboardItemType> = mutableListOf(),
    var rowList: MutableList<Any> = mutableListOf(),
) {
    /**
     * Builds the error dialog for the current error code, or null when the code is 0.
     */
    fun showErrorCode(context: Context): DialogModel? {
        // A null errorCode also passes this check, because null != 0 holds.
        if (errorCode != 0) {
            DebugLog.e("errorCode:$errorCode")
            val errorCodeMessage = context.getString(R.string.error_code, errorCode.toString())
            val message = messageError ?: ""
            var dialogModel: DialogModel? = null
            // The truck name and shift start can be null when there is no setting data or shift;
            // they are passed on as they are.
            val truckName = AppSettings.settingData?.shift?.mSelectTruck?.name
            val beforeTimeShift = AppSettings.settingData?.shift?.shiftStart
            dialogModel = if (errorCode == 811) {
                val errorMessage =
                    context.getString(
                        R.string.shift_in_progress_message,
                        truckName,
                        beforeTimeShift.getMonthDayFromDate(),
                        beforeTimeShift.getTimeFromDate()
                    )
                // This is a warning dialog whose two buttons read end shift and continue.
                DialogModel(
                    MODALS.SHIFT_EXPIRED,
                    errorCode.toString(),
                    errorCode.toString(),
                    DialogType.WARNING,
                    errorMessage,
                    context.getString(R.string.shift_in_progress),
                    context.getString(R.string.end_shift),
                    context.getString(R.string.continue_text)
                )
            } else {
                createDialogModel(context, code = errorCode ?: 0, msgCode = message)
            }
            return dialogModel
        }
        return null
    }
}
