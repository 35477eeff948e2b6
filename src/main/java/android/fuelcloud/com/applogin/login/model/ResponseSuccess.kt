/*
 * Handles a successful app-settings response. It resets the login flags and stores the response in
 * AppSettings, then either asks about biometric login or goes straight to the dashboard. The
 * dialog is used only when the device supports biometrics and the saved choice is -1. In every
 * other case moveDashboard runs at once.
 */
package android.fuelcloud.com.applogin.login.model

import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.customs.textToFillRite
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.ManagerBiometrics

internal suspend fun responseSuccess(viewModel: LoginViewModel, response: AppSettingResponse) {
    viewModel.viewModelState.value = viewModel.viewModelState.value.copy(
        isDisallowUseBiometric = false,
        timeRequest = 0L
    )
    val appSettings = AppSettings.instance
    appSettings.updateAppSettingResponse(response = response)
    // This is read after the response is stored, so it sees any value that
    // updateAppSettingResponse set.
    val biometricEnable = AppSettings.biometricEnable
    // -1: the user has not decided about biometric login yet
    if (ManagerBiometrics.shared().isBiometricEnable() && biometricEnable == -1) {
        // This branch only puts the dialog into state and does not navigate, so moving on depends
        // on whatever handles the user's answer.
        val dialogModel = DialogModel(
            modals = MODALS.BIOMETRICS,
            // yes
            buttonRight = FuelCloudApp.instance.currentContext.run {
                getString(R.string.OK)
            },
            // no
            buttonLeft = FuelCloudApp.instance.currentContext.run {
                getString(R.string.dont_allow)
            },
            title = FuelCloudApp.instance.currentContext.run {
                getString(R.string.do_you_want_to_allow_to_use_fingerprint_unlock)
            }.textToFillRite(),
            msg = FuelCloudApp.instance.currentContext.run {
                getString(R.string.log_in_faster_with_fingerprint_unlock)
            },
        )
        viewModel.viewModelState.value = viewModel.viewModelState.value.copy(
            biometricsDialogModel = dialogModel
        )
    } else {
        viewModel.moveDashboard()
    }
}
