/*
 * Loads one shift's summary and exposes it as Compose state. Construction requests the shift whose
 * ID is in UserRepository.historyTransactionModel; the API call runs on the IO dispatcher and
 * results are written back on Main. On success the transaction list is remapped and combined with
 * the shift entity; on failure the error code and message are stored for showErrorCode, and
 * hideDialog resets the code to 0 so no dialog is shown.
 */
package android.fuelcloud.com.applogin.historyshiftsummary.model

import android.fuelcloud.api.resmodel.HistoryTransactionModel
import android.fuelcloud.api.resmodel.ShiftSummaryResponse
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.applogin.historyshiftsummary.data.HistoryShiftSummaryState
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.convertShiftSummaryGroupTransactionModel
import android.fuelcloud.utils.DebugLog

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryShiftSummaryViewModel : BaseViewModel() {

	val viewModelState = mutableStateOf(HistoryShiftSummaryState())

	fun upPress() {
		appState?.upPress()
	}

	init {
		getShiftSummary(UserRepository.historyTransactionModel?.shiftID)
	}

	fun getShiftSummary(shiftID: String?) {
		// Set before the background call so the screen shows progress at once.
		viewModelState.value = viewModelState.value.copy(isLoading = true)
		viewModelScope.launch(Dispatchers.IO) {
			val shiftSummaryResponse = apiService.getShiftSummary(shiftID)
			// The state is written back on the Main dispatcher, not from the IO thread.
			viewModelScope.launch(Dispatchers.Main) {
				if (shiftSummaryResponse.status == StatusApi.SUCCESS) {
					viewModelState.value = viewModelState.value.copy(isLoading = false)
					try {
						// The list is sent through JSON and parsed back as HistoryTransactionModel
						// items, the type convertShiftSummaryGroupTransactionModel takes.
						val listTransactionJson =
							Gson().toJson(shiftSummaryResponse.data?.listTransaction)
						val listTransactionType =
							object : TypeToken<ArrayList<HistoryTransactionModel>>() {}.type

						val historyTransactionModel: ArrayList<HistoryTransactionModel> =
							Gson().fromJson(listTransactionJson, listTransactionType)

						val shiftSummary = convertShiftSummaryGroupTransactionModel(
							historyTransactionModel, shiftSummaryResponse.data?.shiftEntity
						)
						viewModelState.value = viewModelState.value.copy(isLoading = false, shiftSummaryData = shiftSummary)
					} catch (e: Exception) {
						viewModelState.value = viewModelState.value.copy(isLoading = false)
						DebugLog.e("o00o Exception: " + e.localizedMessage)
					}
				} else {
					viewModelState.value = viewModelState.value.copy(
						isLoading = false,
						errorCode = shiftSummaryResponse.error?.code,
						messageError = shiftSummaryResponse.error?.msg
					)
				}
			}
		}
	}

	fun hideDialog(content: String? = null, content2: String? = null) {
		viewModelState.value = viewModelState.value.copy(errorCode = 0, messageError = "")
	}
}
