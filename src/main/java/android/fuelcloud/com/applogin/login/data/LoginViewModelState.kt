/*
 * Holds the login screen's state as one data class, covering the PIN or phone input, the selected
 * country, the user and token, biometric flags and the last error. The copy-based fields hold the
 * screen state, while textfield and errorCode are vars and can be changed in place. showErrorCode
 * reads errorCode, messageError and lockTime and turns them into a DialogModel, or null when no
 * dialog should be shown.
 */
package android.fuelcloud.com.applogin.login.data

import android.content.Context
import android.fuelcloud.api.resmodel.CountriesModel
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.applogin.login.model.PinInput
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.utils.DebugLog

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Defaults describe a fresh login screen, with phone input, a 5-digit PIN limit, a 30 resend
 * countdown, biometrics offered and no error, since errorCode is 0.
 */
data class LoginViewModelState (
    val mInputType: PinInput = PinInput.INPUT_PHONE,
    val isLoading: Boolean = false,
    val selectedCountry: CountriesModel? = null,
    var textfield: TextFieldValue = TextFieldValue(""),
    val pinNumber: String = "",
    val maxPIN: Int = 5,
    val phoneFormat: String = "(###) ###-####",
    val textForeground: String = "",
    val textBackground: String = "",
    val mSmsCode: String = "",
    val countries: List<CountriesModel>? = null,
    val user: UserEntity? = null,
    val token: String? = null,
    var errorCode: Int? = 0,
    val messageError: String? = null,
    val dialogType: DialogType? = null,
    val countDownResend: Int = 30,
    val isShowBiometric: Boolean = true,
    val biometricsDialogModel: DialogModel? = null,
    val isExitLogin: Boolean = false,
    val lockTime: Long = 0L,
    val isDisallowUseBiometric: Boolean = false,
    val timeRequest: Long = 0L
) {

    /**
     * Only errorCode 0 returns null at once. A null errorCode still counts as nonzero and ends in
     * createDialogModel with code 0.
     */
    fun showErrorCode(context: Context): DialogModel? {
        return when {
            errorCode != 0 -> {
                DebugLog.e("errorCode:$errorCode")
                val errorText = context.getString(R.string.error_code, errorCode.toString())
                val customMessage = messageError ?: ""
                if (errorCode == 3014
                    || errorCode == 3013
                    || errorCode == 3016
                    || errorCode == 3018
                    || errorCode == 3015) {

                    // Account-locked codes: show a countdown dialog only while a lock time is known
                    if(lockTime > 0) {
                        // codeShow maps 3013 to "3018" and maps 3014 and 3015 to "3016". 3016 and
                        // 3018 keep their own value.
                        val code = when (errorCode) {
                            3013 -> "3018"
                            3015, 3014 -> "3016"
                            else -> errorCode.toString()
                        }
                        // This rewrites the field on this instance, so any later call on the same
                        // state treats the error as 3016.
                        errorCode = 3016
                        // For lockTime 600, the msg is account_locked2 and timeOut is 599. For
                        // lockTime 3600, the msg is account_locked and timeOut is -1.
                        DialogModel(
                            modals = MODALS.MESSAGE_COUNTDOWN,
                            code = errorCode.toString(),
                            codeShow = code,
                            dialogType = DialogType.ERROR,
                            msg = if (lockTime > 1800L) context.getString(R.string.account_locked)
                            else context.getString(R.string.account_locked2),
                            title = context.getString(R.string.account_locked1),
                            buttonRight = context.getString(R.string.Okay),
                            timeOut = (if (lockTime > 1800L) 0L else lockTime) - 1
                        )
                    } else {
                        // A lock code with no known lockTime shows no dialog.
                        null
                    }
                }
                else if(errorCode == 3006) {
                    // Code 3006 shows messageError as a warning, or an empty text when
                    // messageError is null.
                    DialogModel(
                        code = errorCode.toString(),
                        msg = customMessage,
                        title = context.getString(R.string.login_una),
                        dialogType = DialogType.WARNING,
                        codeShow = errorCode.toString(),
                        buttonRight = context.getString(R.string.Okay)
                    )
                }
                else {
                    // Every other nonzero code goes to the shared builder with messageError, or an
                    // empty text when it is null.
                    createDialogModel(
                        context = context,
                        code = errorCode ?: 0,
                        msgCode = customMessage
                    )
                }
            }
            else -> null
        }
    }
}
