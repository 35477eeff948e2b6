/*
 * Holds the immutable state of the pumps screen and turns it into either a dialog model or a
 * section-specific UI state. showErrorCode picks a dialog from errorCode and fills it from
 * messageLoading, selectedRelay, progressUpdate, listSchedule or stepInstalling. getTimeOutShow
 * supplies the timeout text for some of those codes. toUiState copies a subset of the fields into
 * the object for the current screenSections. availableRefresh uses errorCode and
 * screenStopOrDestroy to decide whether a refresh may run.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.data

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.utils.convertTimeOut
import android.fuelcloud.com.utils.getCountTransactionLimit
import android.fuelcloud.com.utils.getDialogTimeOut
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.getPrefixWifi
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.ScheduleEntity
import android.fuelcloud.databases.TankEntity
import org.json.JSONArray

/**
 * Defaults are evaluated when an instance is built without that argument: selectedRelay reads
 * UserRepository.mRelaySelect and timeStartScan reads the clock at that moment, while copy() keeps
 * the existing values unless they are overridden.
 */
data class ScreenPumpsData(
    val screenSections: ScreenSections = ScreenSections.PumpsList,
    val errorCode: Int = 0,
    val countTransaction: Int = 0,
    val selectedRelay: RelayEntity? = UserRepository.mRelaySelect,
    val listSchedule: List<ScheduleEntity>? = null,
    val messageLoading: String? = null,
    val progressUpdate: Float = 0f,
    val listTankOnline: List<TankEntity>? = null,
    val listRelayOffline: List<RelayEntity>? = null,
    val showFilter: Boolean = false,
    val filterData: FilterData? = null,
    val listRelayLock: List<RelayEntity>? = null,
    val countPumpActivate: Int = 0,
    val networkStatus: Boolean = true,
    val listRelayProduct: List<RelayEntity>? = null,
    var stepInstalling: String? = null,
    val errorForceCB1: Int = 0,
    val timeStartScan: Long = System.currentTimeMillis(),
    val offlineTransactionLimit: Int = 3,
    val screenStopOrDestroy: Boolean = true,
    val countSSIDs: Int = 0,
    val listFCDevice: JSONArray? = null,
) {

    /**
     * Maps errorCode to the dialog to show, and 0 yields null. Codes in explicit branches never
     * reach the else fallback.
     */
    fun showErrorCode(context: Context): DialogModel? {
        return when (errorCode) {
            0 -> {
                null
            }

            24 -> getCountTransactionLimit(context, countTransaction, offlineTransactionLimit)

            39 -> {
                // With no loading message, the text comes from the reconnect-wifi string with the
                // relay's wifi name in place of "[]". With no selected relay, the placeholder
                // becomes empty.
                if (messageLoading.isNullOrEmpty()) {
                    var wifiConnect = context.getString(R.string.pls_reconnect_wifi)
                    // The wifi prefix depends on whether the selected relay is CB2, and the
                    // argument is evaluated only when selectedRelay is non-null.
                    val wifiName = selectedRelay?.relayWifiName(getPrefixWifi(selectedRelay.isCB2()))
                        ?: ""
                    wifiConnect = wifiConnect.replace("[]", wifiName)
                    createDialogModel(
                        context,
                        errorCode,
                        selectedRelay,
                        msgCode = wifiConnect
                    )
                } else {
                    createDialogModel(context, errorCode, selectedRelay, msgCode = messageLoading)
                }
            }

            33, 6, 9 -> {
                // The timeout text is built first and then passed to the timeout dialog builder
                // together with the code.
                val time = getTimeOutShow(errorCode, context)
                getDialogTimeOut(errorCode, time, context)
            }

            // Firmware-update dialog that carries progressUpdate and the loading message, which
            // becomes empty when null.
            2, 3, 26 -> {
                DialogModel(
                    modals = MODALS.UPDATE_FIRMWARE,
                    code = errorCode.toString(),
                    dialogType = DialogType.UPDATE_FIRMWARE,
                    msg = messageLoading ?: "",
                    progress = progressUpdate
                )
            }

            1 -> {
                DialogModel(
                    MODALS.SHOWLOADING,
                    msg = messageLoading ?: "", // just need content message
                )
            }

            // The schedule list is passed as is and may be null.
            3004 -> {
                DialogModel(
                    modals = MODALS.ACCESS_SCHEDULE,
                    listSchedule = listSchedule,
                )
            }

            // Unlike the fallback, this passes stepInstalling instead of the selected relay and
            // sends no cb1Code.
            69692 -> {
                createDialogModel(context, errorCode, stepInstalling, msgCode = messageLoading)
            }

            else -> {
                // The fallback forwards errorForceCB1 as cb1Code.
                createDialogModel(context, errorCode, selectedRelay, msgCode = messageLoading, cb1Code = errorForceCB1)
            }
        }
    }

    /**
     * Timeout text for the dialog: the device timeout for 6, the no-flow timeout for 33,
     * otherwise the driver's fuel timer in minutes.
     */
    private fun getTimeOutShow(
        idShowDialog: Int,
        context: Context
    ): String {
        // The fallback is the driver's fuelTimer, or 1 if absent, followed by the minute string.
        // For example, a fuelTimer of 5 gives "5 " plus the localized minute word. Code 9 always
        // gets this value.
        val default = UserRepository.driverTankLogin?.fuelTimer ?: 1L
        val defaultShow = default.toString() + " " + context.getString(R.string.minute)
        return when (idShowDialog) {
            // Uses the logged-in relay's device timeout only when every link in the chain is
            // non-null, and the fallback otherwise.
            6 ->
                UserRepository.mCurrentRelayLogin?.tankEntity?.device?.timeout?.let {
                    convertTimeOut(context, it)
                } ?: defaultShow

            33 ->
                UserRepository.mCurrentRelayLogin?.tankEntity?.device?.noflowTimeout?.let {
                    convertTimeOut(context, it)
                } ?: defaultShow

            else -> defaultShow
        }
    }

    /**
     * Only PumpsList maps to the list state. Any other section yields the product state, which
     * carries just listRelayProduct and errorCode.
     */
    fun toUiState(): BaseDataPumps {
        return if (screenSections == ScreenSections.PumpsList) {
            PumpsListDataPumps(
                networkStatus = networkStatus,
                filterData = filterData,
                listRelayLock = listRelayLock,
                listRelayOffline = listRelayOffline,
                listTankOnline = listTankOnline,
                showFilter = showFilter,
                timeStartScan = timeStartScan,
                countPumpActivate = countPumpActivate,
                errorCode = errorCode,
                progressUpdate = progressUpdate,
                countSSIDs = countSSIDs,
                screenStopOrDestroy = screenStopOrDestroy,
                listFCDevice = listFCDevice
            )
        } else {
            ProductPumDataPumps(
                listRelayProduct = listRelayProduct,
                errorCode = errorCode
            )
        }
    }

    /**
     * Refresh is allowed only with no error and the screen not stopped or destroyed. Because
     * screenStopOrDestroy defaults to true, a new state blocks refresh until that flag is set
     * false.
     */
    fun availableRefresh(): Boolean {
        DebugLog.e("availableRefresh:$errorCode || StopOrDestroy:$screenStopOrDestroy")
        return errorCode == 0 && !screenStopOrDestroy
    }

}
