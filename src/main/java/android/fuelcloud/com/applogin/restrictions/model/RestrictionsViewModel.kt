/*
 * Loads the user's profile once when the view model is created and exposes loading, profile and
 * error data through one Compose state that the screen observes. The profile request runs on the
 * IO dispatcher, and its outcome is written back on the main dispatcher, each time by copying the
 * current state. Schedule entries are turned into day names and hour ranges for display.
 * Dismissing an error dialog clears the error, and for the missing-network code it also opens the
 * app settings.
 */
package android.fuelcloud.com.applogin.restrictions.model

import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.resmodel.UserProfileResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.applogin.restrictions.data.RestrictionsState
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.openAppSettings
import android.fuelcloud.databases.ScheduleEntity
import android.fuelcloud.utils.NetworkHelper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RestrictionsViewModel : BaseViewModel() {
    val viewModelState: MutableState<RestrictionsState> = mutableStateOf(RestrictionsState())

    init {
        getUserProfile()
    }

    fun upPress() {
        appState?.upPress()
    }

    fun getUserProfile() {
        if (NetworkHelper.netAvailable) {
            // The network call runs off the main thread, and the result is posted back on Main so
            // the Compose state is only changed from the main thread.
            viewModelScope.launch(Dispatchers.IO) {
                val api = apiService.getUserProfile()
                viewModelScope.launch(Dispatchers.Main) {
                    if (api.status == StatusApi.SUCCESS) {
                        viewModelState.value = viewModelState.value.copy(
                            isLoading = false,
                            driverLogin = api.data
                        )
                    } else {
                        viewModelState.value = viewModelState.value.copy(
                            isLoading = false,
                            errorCode = api.error?.code,
                            messageError = api.error?.msg
                        )
                    }
                }
            }
        } else {
            // 411 marks the missing network; hiding its dialog opens the app settings
            viewModelState.value = viewModelState.value.copy(
                isLoading = false,
                errorCode = 411
            )
        }
    }

    fun getDayName(day: Int): String {
        val dayNames = FuelCloudApp.instance.resources.getStringArray(R.array.schedule_day)
        // Day indexes at or past the end of the array yield an empty string instead of an
        // exception.
        return if (day < dayNames.size)
            dayNames[day]
        else ""
    }

    fun getHour(schedule: ScheduleEntity): String {
        // Start and end are parsed as 24-hour text and reformatted as 12-hour time with an AM/PM
        // marker, so "13:05" becomes "01:05PM" and then "01:05pm" after lowercasing.
        val sdf = SimpleDateFormat("HH:mm")
        val sdfs = SimpleDateFormat("hh:mmaa", Locale.US)
        val dt = sdf.parse(schedule.start)
        val dt1 = sdf.parse(schedule.end)
        val hrStart = sdfs.format(dt)
        val hrEnd = sdfs.format(dt1)
        // The span from 00:00 to 23:59 shows the all-hours text. Otherwise, distinct times give a
        // range such as "08:00am-05:00pm", and equal times show the no-access text.
        return when {
            "00:00" == schedule.start && "23:59" == schedule.end -> {
                FuelCloudApp.instance.currentContext.getString(R.string.schedule_no_access_all_hours)
            }
            hrStart != hrEnd -> "${hrStart.lowercase(Locale.ROOT)}-${hrEnd.lowercase(Locale.ROOT)}"
            else -> {
                FuelCloudApp.instance.currentContext.getString(R.string.no_access)
            }
        }
    }

    fun hideDialog(action: String? = null, errorCode: String? = null) {
        if (errorCode == "411") {
            viewModelState.value = viewModelState.value.copy(
                errorCode = 0,
                messageError = ""
            )

            openAppSettings(FuelCloudApp.instance)
        } else {
            viewModelState.value = viewModelState.value.copy(
                errorCode = 0,
                messageError = ""
            )
        }
    }
}
