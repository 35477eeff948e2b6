/*
 * Drives the pump-in-use screen, keeping PumpInUseData in Compose state seeded from the pump
 * service's pumps. Each updateStatus call refreshes the list and timestamp, or leaves when no
 * pumps remain and no resume is pending. Once resumeSuccess or hideDialog sets countAutoUpPress to
 * 1, each call increments it, and at 60 the screen goes back if idle. errorCode is also a busy
 * flag: onClickPump sets it to 1 and the success callback clears it, blocking repeat clicks and
 * the auto-back meanwhile.
 */
package android.fuelcloud.com.anonymusflow.pumpinuse.model

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.anonymusflow.pumpinuse.data.PumpInUseData
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.PumpItem
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PumpInUseViewModel : BaseViewModel() {
    val viewState = mutableStateOf(
        PumpInUseData(
            listData = FuelCloudApp.instance.pumpService?.getAllPumps()
        )
    )

    fun onClickPump(pumpItem: PumpItem){
        DebugLog.e("Pump in Use onClickPump:" + viewState.value.errorCode)
        if(viewState.value.errorCode == 0){
            viewState.value =  viewState.value.copy(errorCode = 1)
            appState?.mainViewModel?.openPumpInUse(pumpItem = pumpItem, screensections = ScreenSections.PumpInUse.route, object : ResponseSelect<Boolean?>{
                override fun onSuccess(t: Boolean?) {
                    viewState.value =  viewState.value.copy(errorCode = 0)
                }
            })
        }
    }
    fun updateStatus(){
        viewModelScope.launch(Dispatchers.Main) {
            val list = FuelCloudApp.instance.pumpService?.getAllPumps()
            // A null list, as when there is no pump service, is not treated as empty, so the
            // screen stays and listData becomes null.
            if(list != null && list.isEmpty() && !AppSettings.isResumePump()){
                DebugLog.e("listPump UpPress")
                appState?.upPress()
            }else{
                val countAutoUpPress = viewState.value.countAutoUpPress
                DebugLog.e("Pump in Use listPump:" + countAutoUpPress)
                // Zero means counting has not started, so only the list and timestamp refresh.
                if(countAutoUpPress > 0){
                    // Leave the screen automatically once the counter reaches 60
                    if(countAutoUpPress == 60){
                        // Starting from 1, the counter reaches 60 after 59 refreshes. While
                        // errorCode is non-zero it stays at 60, and neither the list nor the
                        // timestamp updates.
                        if(viewState.value.errorCode == 0){
                            onClickBack()
                        }
                    }else{
                        viewState.value =  viewState.value.copy(
                            timeUpdate = System.currentTimeMillis(),
                            countAutoUpPress = countAutoUpPress + 1,
                            listData = list
                        )
                    }
                }else{
                    viewState.value =  viewState.value.copy(timeUpdate = System.currentTimeMillis(), listData = list)
                }
            }
        }
    }

    override fun onClickBack() {
        super.onClickBack()
        DebugLog.e("Pump in Use onClickBack")
        appState?.upPress()
    }

    override fun resumeSuccess() {
        super.resumeSuccess()
        DebugLog.e("Pump in Use resumeSuccess")
        viewState.value =  viewState.value.copy(timeUpdate = System.currentTimeMillis(), countAutoUpPress = 1)
    }

    fun hideDialog(title : String? = null, message : String? = null) {
        // Clearing the error also restarts the auto-leave count at 1.
        viewState.value =  viewState.value.copy(countAutoUpPress = 1, errorCode = 0)
    }
}
