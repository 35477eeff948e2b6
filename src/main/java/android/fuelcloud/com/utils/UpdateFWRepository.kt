/*
 * Runs a relay firmware update from start to end. onDownloadFirmware fetches the image on IO,
 * updateFirmwareDevice streams it through the app's pump service, countDownReconnect waits sixty
 * seconds on the main thread, and checkAfterUpdateFw reconnects, compares firmware versions and
 * reports the result to the server. Progress and failure go to the one IResponseUpdateFW callback
 * passed through every step, and the transfer and wait stages report progress with first argument
 * 2. Each UpdateFWEvent timestamp is stored with put before the matching logTime reads it by key.
 * The shared mDeviceInfoBeforeUpdate must be filled before the reconnect check, or the version
 * comparison is skipped.
 */
package android.fuelcloud.com.utils

import android.content.Context
import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.DownLoadFile
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.api.network.ProgressCallback
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.PumpEntity
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.UpdateFWEvent
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponseUpdateFW
import android.fuelcloud.interfaces.ResponseUpdateFirmware
import android.fuelcloud.interfaces.ResponseUpdateOS
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.FileUtils
import android.fuelcloud.utils.versionCompare
import android.os.CountDownTimer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Device info to compare against after the update. checkAfterUpdateFw treats the update as failed
 * when the reconnected firmware version is not newer than this one, and skips that check while
 * this is null.
 */
var mDeviceInfoBeforeUpdate: JSONObject? = null

/**
 * Downloads the firmware from userEntity's URL into the app's firmware path for its version, then
 * hands the matching file to updateFirmwareDevice. A null userEntity leaves the URL null and the
 * version empty. A failed download or file lookup ends with updateError(27, null).
 */
fun onDownloadFirmware(
    viewModelScope: CoroutineScope,
    mContext: Context,
    relayEntity: RelayEntity,
    userEntity: UserEntity?,
    appDatabase: AppDatabase,
    callBack: IResponseUpdateFW?
) {
    viewModelScope.launch {
        callBack?.progressUpdate(26, 0.0f)
        // The download runs on IO while the outer coroutine only posts the initial zero progress.
        // The timestamp stored here is the start that the logTime calls below measure from.
        launch(Dispatchers.IO) {
            UpdateFWEvent.instance.put("timestamp_download_file", System.currentTimeMillis())
            val filePath = userEntity?.firmwareUrl
            val version = userEntity?.firmwareVersion ?: ""

            DownLoadFile.downloadFileFirmware(
                mContext, filePath, FileUtils.getFirmwareFilePath(mContext, version),
                object : ProgressCallback {
                    override fun onProgress(progress: Double) {
                        // Raw progress is divided by 1000 before it is reported, e.g. 500.0 is
                        // reported as 0.5.
                        callBack?.progressUpdate(26, (progress / 1000).toFloat())
                    }

                    override fun onCompleted(success: Boolean) {

                        UpdateFWEvent.instance.logTime(
                            "duration_download_fw_file",
                            "timestamp_download_file"
                        )
                        if (success) {
                            val fnFW = userEntity?.firmwareMd5
                            val ver = userEntity?.firmwareVersion ?: ""
                            // The file is looked up by MD5 and version. A null result means no
                            // matching file and is logged as a checksum error.
                            FileUtils.getFirmwareFile(mContext, fnFW, ver)?.let { fileFw ->
                                updateFirmwareDevice(
                                    viewModelScope,
                                    mContext,
                                    appDatabase,
                                    relayEntity,
                                    fileFw,
                                    callBack
                                )
                            } ?: run {
                                UpdateFWEvent.instance.logTime(
                                    "duration_download_fw_file",
                                    "timestamp_download_file",
                                    "Check Sum Error"
                                )
                                callBack?.updateError(27, null)
                            }
                        } else {
                            UpdateFWEvent.instance.logTime(
                                "duration_download_fw_file",
                                "timestamp_download_file",
                                "download fw fail"
                            )
                            callBack?.updateError(27, null)
                        }
                    }
                })
        }

    }
}

fun updateFirmwareDevice(
    viewModelScope: CoroutineScope,
    mContext: Context,
    appDatabase: AppDatabase,
    relayEntity: RelayEntity,
    fileFw: File,
    callBack: IResponseUpdateFW?
) {
    // The size and start time are recorded before sending, so the duration logged on success or
    // error can read this start timestamp.
    UpdateFWEvent.instance.put("fw_file_size", fileFw.length())
    UpdateFWEvent.instance.put("timestamp_send_file", System.currentTimeMillis())
    FuelCloudApp.instance.pumpService?.sendUpdateFW(
        relayEntity.relayId,
        fileFw,
        object : ResponseUpdateFirmware {
            override fun onSuccess() {

                UpdateFWEvent.instance.logTime(
                    "duration_send_file_to_cb",
                    "timestamp_send_file",
                )
                // Success here only means the file reached the device. The device then gets a
                // fixed wait before it is reconnected and checked.
                countDownReconnect(viewModelScope, mContext, appDatabase, relayEntity, callBack)
            }

            override fun onError(message: String) {
                callBack?.updateError(27, message)
                UpdateFWEvent.instance.logTime(
                    "duration_send_file_to_cb",
                    "timestamp_send_file",
                    message
                )
                // Releases the relay's pump activation on Main, as every removePumpActivate call
                // in this file does.
                viewModelScope.launch(Dispatchers.Main) {
                    FuelCloudApp.instance.pumpService?.removePumpActivate(relayEntity.relayId)
                }
            }

            override fun transferred(i: Int) {
                // The transfer fills the first half of the bar: progress is i/200, so i = 40 gives
                // 0.2 and i = 100 gives 0.5. The local starts at zero on each call, so += acts as
                // a plain assignment.
                var progress = 0.0f
                progress += i.toFloat() / 200
                callBack?.progressUpdate(2, progress)
            }

        }
    )
}

/**
 * Sends an OS image to the relay and passes success and error codes straight to the callback.
 * Unlike the firmware path, there is no wait, reconnect or version check.
 */
fun updateOSDevice(
    relayEntity: RelayEntity,
    fileOS: File,
    force: Boolean,
    callBack: IResponseUpdateFW?
) {
    FuelCloudApp.instance.pumpService?.sendUpdateOS(relayEntity.relayId, fileOS, force,
        object : ResponseUpdateOS {
            override fun onSuccess() {
                callBack?.updateSuccess()
            }

            override fun onError(code: Int, message: String) {
                callBack?.updateError(code, message)
            }

            override fun transferred(i: Int) {
                var progress = 0.0f
                progress += i.toFloat() / 200
                // Only the final transfer step is reported, as 100/200 = 0.5.
                if (i == 100) callBack?.progressUpdate(2, progress)
            }
        })
}

fun countDownReconnect(
    viewModelScope: CoroutineScope,
    mContext: Context,
    appDatabase: AppDatabase,
    relayEntity: RelayEntity,
    callBack: IResponseUpdateFW?
) {
    // CountDownTimer needs a thread with a Looper, which is why it is started from Main.
    viewModelScope.launch(Dispatchers.Main) {
        object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed milliseconds over 200000 maps the 60-second wait onto 0.5 to 0.8. After
                // 30 s, 30000/200000 = 0.15, giving 0.65; at the end the value is 0.3, giving 0.8.
                val process = (60 * 1000 - millisUntilFinished).toFloat() / (1000 * 200)
                val progress = (0.5 + process).toFloat()
                DebugLog.e("process:$process ||progress:$progress")
                callBack?.progressUpdate(2, progress)
            }

            /**
             * When the wait ends, the device is reconnected and checked, which moves progress to
             * 0.91 and 0.92.
             */
            override fun onFinish() {
                checkAfterUpdateFw(
                    viewModelScope,
                    mContext,
                    appDatabase,
                    relayEntity,
                    callBack = callBack
                )
            }
        }.start()
    }
}

/**
 * Reconnects to the relay after the update and decides the outcome. retry is false on the first
 * attempt and true on the single retry made from onFailed; the retry also skips the 0.91 and 0.92
 * progress steps.
 */
fun checkAfterUpdateFw(
    viewModelScope: CoroutineScope,
    mContext: Context,
    appDatabase: AppDatabase,
    relayEntity: RelayEntity,
    retry: Boolean = false,
    callBack: IResponseUpdateFW?
) {
    connectToDevice(viewModelScope,
        mContext,
        appDatabase,
        relayEntity,
        TypeConnect.RESUME,
        object : CallBackConnectDevice {
            override fun beginConnectWifi() {
                if (!retry) callBack?.progressUpdate(2, 0.91f)
            }

            override fun onConnectSocketSuccess() {
                if (!retry) callBack?.progressUpdate(2, 0.92f)
            }

            override fun onConnectSuccess(
                connectStatus: JSONObject?,
                deviceInfo: JSONObject?,
                listPump: List<*>?
            ) {
                // This branch fails the update only when both infos and both versions are present
                // and the new version compares less than or equal to the old, e.g. equal versions.
                // Any missing value falls through to the success branch.
                if (mDeviceInfoBeforeUpdate != null && deviceInfo != null &&
                    mDeviceInfoBeforeUpdate!!.getFWVersion() != null && deviceInfo.getFWVersion()!= null &&
                    versionCompare(
                        deviceInfo.getFWVersion(),
                        mDeviceInfoBeforeUpdate!!.getFWVersion()
                    ) <= 0
                ) {
                    UpdateFWEvent.instance.end(
                        FireBaseEvent.FW_Update_Failed.traceEvent,
                        "The Firmware does not update"
                    )
                    callBack?.updateError(4, "")
                } else {
                    // The server report runs on IO and is not awaited, so updateSuccess below
                    // fires before the API call finishes. An exception in the report is only
                    // printed.
                    viewModelScope.launch(Dispatchers.IO) {
                        try {
                            val result = deviceInfo?.optJSONObject("result")

                            val fwVersion = result?.optString("fw_version", "")
                            val typeDv = result?.optString("device_type", "")
                            val hwVersion = result?.optString("hw_version", "")
                            val osVersion = result?.optString("os_version", "")
                            // The reported firmware version is fw_version unless device_type is
                            // exactly CBLite, in which case fw_lite_version is sent.
                            val fwLiteVersion = if (typeDv.isNullOrEmpty() || typeDv != "CBLite") {
                                fwVersion
                            } else result?.optString("fw_lite_version", "")

                            val typeCode = if (relayEntity.isCB) "1" else "2"
                            UpdateFWEvent.instance.end(FireBaseEvent.FW_Update_Success.traceEvent)
                            APIHelperImp(NetworkModule.provideApiHelper(FuelCloudApp.instance))
                                .updateFirmware(
                                    serial = relayEntity.serial,
                                    typeCode = typeCode,
                                    hardwareVersion = hwVersion,
                                    fwVersion = fwLiteVersion,
                                    osVersion = osVersion,
                                    sessid = UserRepository.getDriverTankLogin()?.sessid,
                                    result = deviceInfo
                                )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    callBack?.updateSuccess()
                }
                // Runs after both outcomes, so a successful connect always releases the relay's
                // pump activation.
                viewModelScope.launch(Dispatchers.Main) {
                    FuelCloudApp.instance.pumpService?.removePumpActivate(relayEntity.relayId)
                }
            }

            override fun onFailed(
                type: ResponseError?,
                relay: Int?,
                relayName: String?,
                message: String?
            ) {
                // A Wi-Fi connect failure is reported at once as error 40, with no retry. Other
                // failures retry once. A second failure is reported as success without a version
                // check, and it releases the pump activation as the success path does.
                if (type == ResponseError.CONNECT_WIFI_FAILED) {
                    callBack?.updateError(40, message)
                } else if (retry) {
                    callBack?.updateSuccess()
                    viewModelScope.launch(Dispatchers.Main) {
                        FuelCloudApp.instance.pumpService?.removePumpActivate(relayEntity.relayId)
                    }
                } else {
                    checkAfterUpdateFw(
                        viewModelScope,
                        mContext,
                        appDatabase,
                        relayEntity,
                        true,
                        callBack
                    )
                }
            }
        })
}
