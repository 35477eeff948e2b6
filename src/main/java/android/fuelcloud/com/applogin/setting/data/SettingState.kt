/*
 * Holds the immutable state of the settings screen and turns a null or nonzero error code into a
 * dialog model.
 */
package android.fuelcloud.com.applogin.setting.data

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.utils.DebugLog

data class SettingState(
    val isBiometricsEnable: Boolean = true,
    val isSoundSetting: Boolean = true,
    val isVibrationSetting: Boolean = true,
    val isLoading: Boolean = false,
    val hasHardwareBiometricDetected: Boolean = true,
    val driver: UserEntity? = null,
    val errorCode: Int? = 0,
    val messageError: String? = null,
) {
    fun showErrorCode(context: Context): DialogModel? {
        // Zero is the only "no error" value; null also counts as an error, so both null and a code
        // such as 410 produce a dialog.
        if (errorCode == null || errorCode != 0) {
            DebugLog.e("errorCode:$errorCode")
            val msg = context.getString(R.string.error_code, errorCode.toString())
            // A null code is passed on as 0 and a null message as an empty string.
            return createDialogModel(context, errorCode ?: 0, msgCode = messageError ?: "")
        }
        return null
    }
}
