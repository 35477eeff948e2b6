/*
 * Passes each stage of a relay connection to an optional tank-login listener, then decides what
 * follows a successful connection. Connection progress maps straight onto listener calls.
 * onConnectSuccess stores the device info in UserRepository, checks for a forced OS update first,
 * and only then checks firmware, which can finish the login, hand off to the repository, or start
 * a local firmware update. onFailed turns the failure into a numeric error code. Both outcome
 * paths stop the TANK_LOGIN trace before doing anything else.
 */
package android.fuelcloud.com.utils

import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.FireBaseTraceEvent
import android.fuelcloud.firebase.UpdateFWEvent
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponseTankLogin
import android.fuelcloud.sockets.enums.FirmwareUpdate
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.FileUtils

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

class ConnectToRelayCallback(
    private val callBack: IResponseTankLogin?,
    private val userEntity: UserEntity?,
    private val relayEntity: RelayEntity,
    private val repository: TankLoginRepository,
    private val viewModelScope: CoroutineScope,
) : CallBackConnectDevice {
    override fun beginConnectWifi() {
        callBack?.startConnectWifi()
    }

    override fun onConnectSocketSuccess() {
        callBack?.startConnectDevice()
    }

    override fun onConnectSuccess(relayInfo: JSONObject?, deviceInfo: JSONObject?, listTankInfo: List<*>?) {
        FireBaseTraceEvent.stopTrace(FireBaseEvent.TANK_LOGIN)
        UserRepository.mCurrentDeviceInfo = deviceInfo
        // The OS check takes priority over firmware. A user with driverType 2 still logs in when
        // an OS update is forced, while any other user is sent to forceUpdateOS.
        if (userEntity?.checkForceUpdateOS(deviceInfo, false) == true) {
            if (userEntity.driverType == 2) {
                callBack?.loginSuccess(userEntity, deviceInfo)
            } else {
                callBack?.forceUpdateOS(userEntity)
            }
        } else {
            // A null userEntity gives a null type, which falls into the null branch below, so
            // login completes with a null user.
            val type = userEntity?.checkForceUpdateFW(
                deviceInfo,
                relayEntity.isCB2() && userEntity.driverType == 2
            )
            DebugLog.e("checkForceUpdateFW:$type")
            when (type) {
                // The UpdateFWEvent singleton is given the device info and user before the
                // listener is asked to force the update, so it holds both by the time the update
                // begins.
                FirmwareUpdate.DRIVER_FORCE_CB2 -> {
                    UpdateFWEvent.getInstance().also { data ->
                        data.initData(deviceInfo)
                        data.setUserUpdate(userEntity)
                    }
                    callBack?.forceUpdateFW(userEntity)
                }

                FirmwareUpdate.DRIVER_FORCE -> repository.handleForceUpdateFW(
                    viewModelScope,
                    deviceInfo,
                    userEntity,
                    relayEntity,
                    callBack
                )

                null, FirmwareUpdate.NONE -> callBack?.loginSuccess(userEntity, deviceInfo)

                else -> {
                    // Any other firmware type looks for a bundled default firmware file. If none
                    // is found, login goes ahead with no update.
                    val firmwareFile = FileUtils.getFirmwareDefault(type, repository.mContext)
                    if (firmwareFile != null) {
                        // Reports progress type 2 at zero before the transfer starts.
                        callBack?.progressUpdate(2, 0f)
                        // Keeps the device info from before the update in mDeviceInfoBeforeUpdate.
                        mDeviceInfoBeforeUpdate = deviceInfo
                        updateFirmwareDevice(
                            viewModelScope,
                            repository.mContext,
                            repository.appDatabase,
                            relayEntity,
                            firmwareFile,
                            FwUpdateProgressCallback(callBack)
                        )
                    } else {
                        callBack?.loginSuccess(userEntity, deviceInfo)
                    }
                }
            }
        }
    }

    override fun onFailed(
        error: ResponseError?,
        status: Int?,
        title: String?,
        message: String?
    ) {
        FireBaseTraceEvent.stopTrace(FireBaseEvent.TANK_LOGIN)
        // A Wi-Fi failure gives 803 for an LCR relay and 301 for any other relay.
        if (error == ResponseError.CONNECT_WIFI_FAILED) {
            callBack?.responseError(if (relayEntity.isLCR) 803 else 301)
        } else if (status != null && (status in 40000..60000)) {
            callBack?.responseError(
                status,
                repository.checkErrorConnection(error, relayEntity),
                title
            )
        } else {
            callBack?.responseError(
                repository.checkErrorConnection(error, relayEntity),
                0
            )
        }
    }
}

/** A socket that does not connect: an LCR register reports its own 800, a CloudBox the code given. */
fun isSocketNotConnect(code: Int, relay: RelayEntity?): Int = if (relay?.isLCR == true) 800 else code
