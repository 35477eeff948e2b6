/*
 * Holds the admin dashboard's firmware, OS-update, pump and sleep settings, plus the error state
 * from an update attempt. showErrorCode turns that error state into a dialog model: known codes
 * get fixed firmware-update or contact-support dialogs, and all other codes go to
 * createDialogModel.
 */
package android.fuelcloud.com.anonymusflow.admin.data

import android.content.Context
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.alert.createDialogModel

data class AdminDashboardData(
    var newFWVersion: String = "",
    var currentFWVersion: String = "",
    private val progressUpdate: Float = 0f,
    var isNewFWAvailable: Boolean = false,
    var isNewOSAvailable: Boolean = false,
    var isInstallOSUpdate: Boolean = false,
    var switchOn: Boolean = false,
    val isShowOnePump: Boolean = false,
    var onePumpRelayID: String = "",
    val isShowPutToSleep: Boolean = false,
    var isPutScreenToSleep: Boolean = false,
    val isConfirmUpdateFirmware: Boolean = false,
    private var isLoading: Boolean = false,
    private var errorCode: Int? = 0,
    private var messageError: String = "",
    private var stepInstalling: String = "",
    var isBeta: Boolean = false,
    private val errorForceCB1: Int = 0,
) {
    /**
     * A null errorCode matches no fixed case, so it reaches the else branch and is passed on as 0.
     */
    fun showErrorCode(context: Context): DialogModel? {
        return when (errorCode) {
            // Codes 2, 26 and 3 share one firmware-update dialog, which also carries messageError
            // and progressUpdate.
            2, 26, 3 -> {
                DialogModel(
                    modals = MODALS.UPDATE_FIRMWARE,
                    code = errorCode.toString(),
                    dialogType = DialogType.UPDATE_FIRMWARE,
                    msg = messageError,
                    progress = progressUpdate
                )
            }
            69694 ->
                DialogModel(
                    modals = MODALS.CONTACT_SUPPORT,
                    code = errorCode.toString(),
                    dialogType = DialogType.CONTACT_SUPPORT
                )
            else -> {
                // Any other code, including 0, is passed on along with the installing step,
                // message and forced CB1 value.
                createDialogModel(
                    context = context,
                    code = errorCode ?: 0,
                    any = stepInstalling,
                    msgCode = messageError,
                    cb1Code = errorForceCB1
                )
            }
        }
    }
}
