/*
 * Drives the settings screen by seeding a SettingState from the stored app settings and the
 * device's biometric capability, then replacing it by copy as switches change. Biometric toggles
 * stay on the device: they either open the system enrollment screen or require a successful
 * biometric prompt before the flag is persisted. Sound and vibration toggles go to the server
 * through doUpdateUserAppSettings, which calls on the IO dispatcher and applies the result on
 * Main, writing the stored setting record back as well. Failures and the offline case set
 * errorCode, so SettingState.showErrorCode yields a dialog model until hideDialog resets the code
 * to 0.
 */
package android.fuelcloud.com.applogin.setting.model

import android.content.Context
import android.content.Intent
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.resmodel.UpdateSettingResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.applogin.setting.data.SettingState
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.ManagerBiometrics
import android.fuelcloud.com.utils.playSound
import android.fuelcloud.com.utils.playVibration
import android.fuelcloud.utils.NetworkHelper

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingViewModel : BaseViewModel() {
    /**
     * Compose-observable holder; each update assigns a new copied SettingState rather than
     * mutating fields.
     */
    val viewModelState = mutableStateOf(SettingState())

    init {
        val responseItem = AppSettings.getSettingData()
        // A missing setting record gives null, and null == 1 is false, so both sound and vibration
        // start off.
        val statusSoundEnabled = responseItem?.statusSoundScanning == 1
        val statusVibrationScanning = responseItem?.statusVibrationScanning == 1

        val hasHardwareBiometricDetected =
            ManagerBiometrics.shared().hasHardwareBiometricDetected()
        val isBiometricsEnable = AppSettings.getBiometricEnable() == 1
        val canAuthenticate = ManagerBiometrics.shared().canAuthenticate()

        // Biometrics shows as on only when the stored flag equals 1 and the device can
        // authenticate at this moment.
        viewModelState.value = viewModelState.value.copy(
            isBiometricsEnable = isBiometricsEnable && canAuthenticate,
            isSoundSetting = statusSoundEnabled,
            isVibrationSetting = statusVibrationScanning,
            hasHardwareBiometricDetected = hasHardwareBiometricDetected
        )
    }

    /**
     * Resetting errorCode to 0 makes showErrorCode return null, and isLoading is cleared at the
     * same time.
     */
    val hideDialog = {
        viewModelState.value = viewModelState.value.copy(errorCode = 0, isLoading = false)
    }

    fun upPress() {
        appState?.upPress()
    }

    fun onSwitchBiometric(isChecked: Boolean) {
        // Enrollment opens only when hardware exists, authentication is not possible and no
        // fingerprint is enrolled; in every other case a prompt must succeed, and a failed prompt
        // leaves both the flag and the state untouched.
        if (isChecked) {
            // show enroll biometric
            if (ManagerBiometrics.shared().hasHardwareBiometricDetected() &&
                !ManagerBiometrics.shared().canAuthenticate() &&
                !ManagerBiometrics.shared().hasEnrolledFingerprint()) {
                enableWriteBioSettings(FuelCloudApp.instance)
            } else {
                viewModelScope.launch(Dispatchers.Main) {
                    ManagerBiometrics.shared().authenticateBiometric { result ->
                        if (result) {
                            AppSettings.getInstance().biometricEnable = true
                            viewModelState.value =
                                viewModelState.value.copy(isBiometricsEnable = true)
                        }
                    }
                }
            }
        } else {
            // Turning biometrics off needs no authentication and is persisted at once.
            AppSettings.getInstance().biometricEnable = false
            viewModelState.value = viewModelState.value.copy(isBiometricsEnable = false)
        }
    }

    fun enableWriteBioSettings(context: Context) {
        val intent = Intent("android.settings.BIOMETRIC_ENROLL")
        // Needed because the caller passes the application instance, not an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun onSwitchSound(isChecked: Boolean) {
        doUpdateUserAppSettings(isSoundVal = isChecked)
    }

    fun onSwitchVibration(isChecked: Boolean) {
        doUpdateUserAppSettings(isVibrationVal = isChecked)
    }

    /**
     * Each switch passes only its own value and leaves the other null; which one is non-null later
     * decides whether a sound or a vibration preview plays.
     */
    fun doUpdateUserAppSettings(isSoundVal: Boolean? = null, isVibrationVal: Boolean? = null) {
        if (NetworkHelper.netAvailable) {
            viewModelState.value =
                viewModelState.value.copy(isLoading = true)
            // The stored record is read before the request, changed in place on success, then
            // written back through updateAppSettingResponse.
            val responseItem = AppSettings.getSettingData()
            viewModelScope.launch(Dispatchers.IO) {
                val result = apiService.doUpdateUserAppSettings(isSoundVal, isVibrationVal)
                // The result is applied on Main so that state updates and previews happen on the
                // main thread.
                viewModelScope.launch(Dispatchers.Main) {
                    if (result.status == StatusApi.SUCCESS) {
                        // The server's values decide both switches: a response with
                        // statusSoundScanning 1 and statusVibrationScanning 0 gives sound on and
                        // vibration off, whichever switch was toggled.
                        val statusSoundScanning =
                            result.data?.statusSoundScanning == 1
                        val statusVibrationScanning =
                            result.data?.statusVibrationScanning == 1

                        responseItem?.statusSoundScanning =
                            result.data?.statusSoundScanning

                        responseItem?.statusVibrationScanning =
                            result.data?.statusVibrationScanning


                        // A sound change previews a sound; any other call, meaning a vibration
                        // change, previews a vibration.
                        if (isSoundVal != null) {
                            playSound(FuelCloudApp.instance, true)
                        } else {
                            playVibration(FuelCloudApp.instance, isPreview = true)
                        }
                        AppSettings.getInstance().updateAppSettingResponse(responseItem)
                        viewModelState.value = viewModelState.value.copy(
                            isSoundSetting = statusSoundScanning,
                            isVibrationSetting = statusVibrationScanning,
                            isLoading = false
                        )
                    } else {
                        // On failure the switches keep their old values; a missing error object
                        // makes errorCode null, which showErrorCode still treats as an error.
                        viewModelState.value = viewModelState.value.copy(
                            isLoading = false, errorCode = result.error?.code,
                            messageError = result.error?.msg
                        )
                    }
                }
            }
        } else {
            // Offline, no request is sent: errorCode becomes HTTP_GONE (410) and isLoading is left
            // as it was.
            viewModelState.value = viewModelState.value.copy(errorCode = HttpURLConnection.HTTP_GONE)
        }
    }
}
