/*
 * Lets a user search for a tank to offload into, then starts an offload pump session on the relay
 * that is currently logged in. Search results go from OffloadRepository through exec into
 * viewModelState. Picking a tank calls openOffloadPumping, which connects to the relay; on success
 * startPump gets the start JSON from the repository, and sendStartPumpCommand passes it to the
 * pump service. updateProcessTransaction then reports the outcome to the API. The steps share
 * state through UserRepository and AppSettings statics, so the relay login and selected product
 * must be set before the flow begins.
 */
package android.fuelcloud.com.features.offload.selecttank.viewmodel

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.data.repository.OffloadRepository
import android.fuelcloud.com.features.base.viewmodel.BaseSelectTankViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.enums.LoadingType
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponseCommandErrorCode
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Relies on base-class members (exec, showError, hideLoading, connectToDevice, appDatabase,
 * apiService, appState) for loading, errors, the device link and navigation.
 */
class OffloadSelectTankViewModel(
    val offloadRepository: OffloadRepository
) : BaseSelectTankViewModel() {

    /**
     * Tanks are fetched for the current shift's selected truck, and the scan flag and search text
     * are passed to the repository unchanged. The search runs only after exec's location check,
     * with a progress bar shown.
     */
    override fun onSearchTank(searchValue: String, isScan: Boolean) {
        exec(
            func = {
                offloadRepository.getTanksOffload(
                    it,
                    AppSettings.settingData?.shift?.mSelectTruck?.id,
                    isScan,
                    searchValue
                )
            },
            callback = {
                viewModelScope.launch(Dispatchers.Main) {
                    // listTank is set before the state copy so that isEmpty reads this result: a
                    // null list and an empty list both give isEmpty true.
                    listTank = it.data as List<TankEntity>?
                    viewModelState.value = viewModelState.value.copy(
                        listTank = (it.data as List<TankEntity>?)?.toMutableList(),
                        isEmpty = listTank.isNullOrEmpty()
                    )
                }
            },
            showLoading = LoadingType.ProgressBar,
            isCheckLocation = true
        )
    }

    // A picked tank is offloaded into through the register, where the base opens a bulk delivery.
    override fun goBulkDeliveryDetail(tank: TankEntity) = openOffloadPumping()

    /**
     * Does nothing when no relay login is set. Every later step reads that login from
     * UserRepository, not from the tank passed in.
     */
    fun openOffloadPumping() {
        hideLoading()
        viewModelScope.launch(Dispatchers.IO) {
            UserRepository.mCurrentRelayLogin?.let { mCurrentRelayLogin ->
                DebugLog.e("openPumpInUse:" + mCurrentRelayLogin + " || ListPump:" + FuelCloudApp.instance.pumpService?.getAllPumps()?.size)
                val userSelect = AppSettings.userLogin?.user
                userSelect?.vehicles = AppSettings.userLogin?.user?.vehicles
                // Code 1 with the connect message is shown as the status while connectToDevice
                // runs; it is not a failure.
                showError(
                    code = 1,
                    message = FuelCloudApp.instance.currentContext.getString(R.string.connect_lcr)
                )
                // Only the success and failure callbacks act. The two connection-progress
                // callbacks are left empty.
                connectToDevice(
                    mCurrentRelayLogin,
                    callBack = object : CallBackConnectDevice {
                        override fun beginConnectWifi() {
                        }

                        override fun onConnectSocketSuccess() {
                        }

                        override fun onConnectSuccess(
                            jsonSync: JSONObject?,
                            jsonMeterSerial: JSONObject?,
                            listLocationMark: List<*>?
                        ) {
                            // State and UserRepository are changed on the main dispatcher, because
                            // the connect callback may arrive on another thread.
                            viewModelScope.launch(Dispatchers.Main) {
                                // Copy the selected tank's display data onto the relay's tank
                                mCurrentRelayLogin.tankEntity?.name =
                                    viewModelState.value.tankSelect?.name ?: ""
                                mCurrentRelayLogin.tankEntity?.locationName =
                                    viewModelState.value.tankSelect?.locationName ?: ""
                                // The user is flagged and published to UserRepository before
                                // startPump runs, so the rest of the start flow sees the active
                                // user and relay.
                                userSelect?.returnToPumpScreen = 1
                                userSelect?.driverType = 1
                                UserRepository.userIDActivate = userSelect?.id ?: ""
                                UserRepository.driverTankLogin = userSelect
                                // If relayId is null, toString gives the text "null", not an empty
                                // string.
                                UserRepository.relayIDActivate =
                                    UserRepository.mCurrentRelayLogin?.relayId.toString()
                                startPump(userSelect, mCurrentRelayLogin)
                            }
                        }

                        override fun onFailed(
                            error: ResponseError?,
                            retries: Int?,
                            message: String?,
                            stackTrace: String?
                        ) {
                            // On failure, any pump the service marks as active is removed by its
                            // relay ID before error 801 is shown.
                            viewModelScope.launch(Dispatchers.Main) {
                                FuelCloudApp.instance.pumpService?.getPumpActivate()?.let {
                                    FuelCloudApp.instance.pumpService?.removePumpActivate(it.pumpActivateEntity.relayID)
                                }
                                showError(801, "")
                            }
                        }
                    },
                )
            }
        }
    }

    /**
     * Checks the static relay login rather than the relayEntity argument. Repository errors are
     * shown with their code, or 0 when the code is null. No extra loading indicator is shown,
     * because the connect message is already on screen.
     */
    fun startPump(userEntity: UserEntity?, relayEntity: RelayEntity?) {
        if (UserRepository.mCurrentRelayLogin != null) {
            exec(
                func = {
                    offloadRepository.startOffloadPump(relayEntity)
                },
                callback = {
                    viewModelScope.launch(Dispatchers.Main) {
                        // The target passed to the pump service is the product stored in
                        // UserRepository.mProductSelect.
                        sendStartPumpCommand(
                            jsonStartPump = it.data as JSONObject?,
                            userEntity = userEntity,
                            mTarget = UserRepository.mProductSelect, relayEntity = relayEntity
                        )
                    }
                },
                throwableCallback = { msg, code ->
                    showError(code ?: 0, msg)
                },
                showLoading = LoadingType.None
            )
        }
    }

    fun sendStartPumpCommand(
        jsonStartPump: JSONObject?,
        userEntity: UserEntity?,
        mTarget: Any?,
        relayEntity: RelayEntity?
    ) {
        // Runs on the IO dispatcher. A missing start JSON is replaced by an empty JSONObject, and
        // no location is sent.
        viewModelScope.launch(Dispatchers.IO) {
            FuelCloudApp.instance.pumpService?.startPumpDevice(
                relay = relayEntity,
                jsonStartPump = jsonStartPump ?: JSONObject(),
                it = mTarget,
                userInfo = userEntity,
                location = null,
                appDatabase = appDatabase,
                callBack = object : IResponseCommandErrorCode {
                    override fun response(
                        responseError: ResponseError,
                        retries: Int?,
                        message: String?,
                        entity: TransactionEntity?
                    ) {
                        // Only SUCCESS clears loading and opens the offload pumping screen. Other
                        // results map to error codes: TANK_ALREADY_IN_USE gives 108,
                        // NO_CL_CONFIG_ERROR gives 200, and everything else gives 19.
                        when (responseError) {
                            ResponseError.SUCCESS -> viewModelScope.launch(Dispatchers.Main) {
                                hideLoading()
                                appState?.navigateToScreen(ScreenSections.OffloadPumping.route)
                            }

                            ResponseError.TANK_ALREADY_IN_USE -> {
                                showError(108, "")
                            }

                            ResponseError.NO_CL_CONFIG_ERROR -> {
                                showError(200, "")
                            }

                            else -> {
                                showError(19, "")
                            }
                        }
                        // Runs after every outcome, success or not. With a null start JSON the ID
                        // is null and no API call is made. If the key is missing, optString
                        // returns an empty string, which still passes the String check.
                        updateProcessTransaction(
                            responseError,
                            jsonStartPump?.optString("trans_id"),
                            viewModelScope
                        )
                    }
                }
            )
        }
    }

    /**
     * Sends status 1 for SUCCESS and 3 for any other result. For example, TANK_ALREADY_IN_USE
     * sends status 3 for that trans_id.
     */
    fun updateProcessTransaction(
        responseType: ResponseError?,
        transactionID: String?,
        viewModelScope: CoroutineScope,
        callbacks: ResponseSelect<Boolean>? = null
    ) {
        // let without a safe call always runs. The "is String" check inside is what skips null
        // IDs.
        transactionID.let {
            viewModelScope.launch(Dispatchers.IO) {
                if (it is String) {
                    apiService.doUpdateProcessTransaction(
                        transactionId = it,
                        status = (if (responseType == ResponseError.SUCCESS) 1 else 3),
                        dataLog = FuelCloudApp.instance.pumpService?.getDeviceInfo(
                            UserRepository.mCurrentRelayLogin?.relayId
                        )
                    )
                }
                // The callback reports true whether or not the API call was made.
                callbacks?.onSuccess(true)
            }
        }
    }

}
