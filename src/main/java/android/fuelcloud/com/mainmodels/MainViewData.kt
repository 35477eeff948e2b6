package android.fuelcloud.com.mainmodels

import android.content.Context
import android.fuelcloud.api.resmodel.VersionModel
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.alert.disconnectReconnect
import android.fuelcloud.com.customs.ButtonRightModel
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.databases.PumpActivateEntity
import android.fuelcloud.utils.NetworkHelper

/**
 * The app shell's state. ResumeAllWhenLostWifiMainBlock copies it positionally: the reconnect
 * banner fields are the first two and the last two.
 *
 * errorCode is the shell's dialog code (686868686 asks to log in again). processingCommand is 1
 * while unfinished transactions are restored and 11 when that failed; typeAlert 11 is the same
 * failure reported once the pump list is checked. errorCodeShow/statusShow and the animation
 * fields carry the pump list's per-pump notices (6 = inactivity timeout).
 */
data class MainViewData(
    val connectState: Int = 0,
    val displayConnecting: String = "",
    val errorCode: Int = 0,
    val transactionsNeedResume: List<PumpActivateEntity>? = null,
    var latestPackageBetaOS: VersionModel? = null,
    val notification: String = "",
    val hasBackButton: Boolean = true,
    val buttonRightModel: ButtonRightModel = ButtonRightModel(),
    val processingCommand: Int = 0,
    val errorCodeShow: Int = 0,
    val statusShow: String = "",
    val animationTypeShow: Int = 0,
    val animationTimeoutShow: String = "",
    val downloadContentProgress: Float = 0f,
    val typeAlert: Int = 0,
    val reconnectType: Int = 0,
    val showReconnect: Boolean = false,
) {
    fun showOfflineMode(): Boolean = !NetworkHelper.netAvailable && buttonRightModel.isShowOfflineMode

    /**
     * The shell's own code first, then a failed restore, then the restore in progress. 686863 reports the
     * downloaded beta OS package.
     */
    fun showErrorCode(context: Context): DialogModel? {
        val code = when {
            errorCode != 0 -> errorCode
            typeAlert != 0 -> typeAlert
            else -> processingCommand
        }
        if (code == 686863) return DialogModel(
            MODALS.MESSAGE, code.toString(), dialogType = DialogType.DOWNLOADING_OS_SCUCESS,
            msg = context.getString(R.string.os_download_success_message_beta),
            title = context.getString(R.string.os_download_success_title), buttonRight = context.getString(R.string.Done)
        )
        return createDialogModel(context, code)
    }

    /**
     * The top bar's left icon: account on the logged-in home, login on the anonymous pump list,
     * back elsewhere.
     */
    fun getIconBack(route: String): Int {
        return when {
            route == ScreenSections.Dashboard.route -> R.drawable.ic_loggedin
            route == ScreenSections.PumpsList.route && !AppSettings.isUserAppLoggedIn() -> R.drawable.ic_navigation_account
            else -> R.drawable.ic_navigation_back
        }
    }

    /**
     * Where a failed transaction leaves the pump flow: a lost connection goes back to the pumps
     * list, any other error from a pumping screen to its summary. Null when there is nowhere to
     * go from currentScreen.
     */
    fun getScreenRedirect(currentScreen: String, errorCode: String): String? {
        return when (currentScreen) {
            ScreenSections.Activate.route, ScreenSections.Pumping.route, ScreenSections.PumpingNetwork.route ->
                if (disconnectReconnect(errorCode)) ScreenSections.PumpsList.route else ScreenSections.Summary.route

            ScreenSections.SelectTarget.route, ScreenSections.Additional.route, ScreenSections.Authorize.route ->
                ScreenSections.PumpsList.route

            else -> null
        }
    }
}
