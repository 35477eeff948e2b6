package android.fuelcloud.com.alert

import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.Color
import android.fuelcloud.databases.ScheduleEntity
import androidx.compose.ui.text.style.TextAlign

/**
 * What a dialog shows: [modals] picks the dialog (ShowDialogByModals), [dialogType] its look, [code] goes
 * back to the button callbacks and [codeShow] is the number shown under the message ("" shows none).
 * [buttonRight] is the main button (the only one of a message dialog), [buttonLeft] the second one.
 */
data class DialogModel(
    val modals: MODALS = MODALS.MESSAGE,
    val code: String = "",
    val codeShow: String = "",
    val dialogType: DialogType = DialogType.GENERIC,
    val msg: String = "",
    val title: String = "",
    val buttonLeft: String = "",
    val buttonRight: String = "",
    val progress: Float = 0f,
    val heading: String? = null,
    val hint: String = "",
    val buttonColor: Color = BGButtonColor,
    val textAlign: TextAlign = TextAlign.Center,
    val timeOut: Long = 0L,
    val progressText: String = "",
    val subMessage: Map<String, String>? = null,
    val listSchedule: List<ScheduleEntity>? = null,
    val timeRemaining: String? = null,
    val flowActivate: String? = null,
) {
    val errorType: DialogType get() = dialogType
    val errorCode: String get() = code
    val errorCodeShow: String get() = codeShow
    val stringTitle: String get() = title
    val stringMessage: String get() = msg
    val stringButtonOK: String get() = buttonRight
    val stringButtonLeft: String get() = buttonLeft
    val data: List<ScheduleEntity>? get() = listSchedule

    fun showErrorCode(): Boolean = codeShow.isNotEmpty()
}

/** Which dialog ShowDialogByModals draws. */
enum class MODALS {
    ACCESS_SCHEDULE,
    BIOMETRICS,
    CONTACT_SUPPORT,
    DOWNLOADING_OS,
    INSTALLING_OS,
    LOCATION_REQUIRED,
    MESSAGE,
    MESSAGESENT,
    MESSAGE_COUNTDOWN,
    OPTION,
    RECHECK_LOGIN,
    SD_CARD_UNAVAILABLE,
    SHIFT_EXPIRED,
    SHOWLOADING,
    TIMEOUT,
    TRUCK_SYSTEM_INFO,
    UNLOCK_PUMP,
    UPDATE_FIRMWARE,
}

/** The look of a dialog: its icon, background and button colours. */
enum class DialogType {
    AUTO_RETURN_PUMP_LIST,
    CONTACT_SUPPORT,
    DELETE_OS,
    DELETE_OS_SCUCESS,
    DOWNLOADING_OS,
    DOWNLOADING_OS_SCUCESS,
    END_LOAD,
    ERROR,
    EXISTING_INVENTORY,
    GENERIC,
    UNLOCK_PUMP,
    UPDATE_APP,
    UPDATE_FIRMWARE,
    VARIATION_2,
    VARIATION_3,
    WARNING,
    WIFI_NO_INTERNET,
    WIFI_REQUIRED,
}
