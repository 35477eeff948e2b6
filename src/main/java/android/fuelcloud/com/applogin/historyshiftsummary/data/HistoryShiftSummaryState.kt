/*
 * Holds the shift summary screen's state as a data class that is replaced by copy, and derives
 * display values from it: an error dialog when errorCode is non-zero or null, and the formatted
 * total delivered volume.
 */
package android.fuelcloud.com.applogin.historyshiftsummary.data

import android.content.Context
import android.fuelcloud.api.resmodel.ShiftSummaryGroupTransactionModel
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.utils.formatVolumeLCR
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.utils.DebugLog

data class HistoryShiftSummaryState(
	var shiftSummaryData: ShiftSummaryGroupTransactionModel? = null,
	var isLoading: Boolean = false,
	var driver: UserEntity? = null,
	val iDSelect: String = "",
	var errorCode: Int? = 0,
	var messageError: String? = null
) {

	fun showErrorCode(context: Context): DialogModel? {
		// Zero means no error; a null code still yields a dialog, passed on as code 0.
		return if (errorCode == null || errorCode != 0) {
			DebugLog.e("errorCode:" + errorCode)
			createDialogModel(context, errorCode ?: 0, msgCode = messageError)
		} else null
	}

	fun getTotalDelivered(): String {
		return formatVolumeLCR(
			shiftSummaryData?.totalDeliveryVolume ?: 0.0,
			shiftSummaryData?.decimalNumber ?: 0.0,
			shiftSummaryData?.inventoryUnit
		)
	}
}
