/*
 * Runs a driver's login to a tank relay from start to end. It checks the offline transaction
 * limit, decides whether an SMS code is needed, calls the tank login API with retries, and on
 * failure cleans up restricted-access rows in the local database. The next steps (relay
 * connection, driver limit checks and firmware update) go to top-level helpers and callback
 * objects that receive this repository and the caller's scope. Successful paths write the active
 * driver and relay into static fields on UserRepository, which later steps read. Most methods
 * launch coroutines on the caller's CoroutineScope and report through callbacks instead of
 * returning results.
 */
package android.fuelcloud.com.utils

import android.content.Context
import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.resmodel.TankLoginResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.FireBaseTraceEvent
import android.fuelcloud.firebase.UpdateFWEvent
import android.fuelcloud.interfaces.IResponseFetchAppSetting
import android.fuelcloud.interfaces.IResponseGetSMSIfNeed
import android.fuelcloud.interfaces.IResponseTankLogin
import android.fuelcloud.utils.AES256Util
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.location.Location

import com.google.android.gms.location.FusedLocationProviderClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * The database, location client and context are kept here so that helpers and callback objects
 * given this repository can reach them.
 */
class TankLoginRepository(
    val appDatabase: AppDatabase,
    val fusedLocationClient: FusedLocationProviderClient,
    val mContext: Context
) {
    /**
     * Kiểm tra hạn mức bơm
     */
    fun checkTranLimitHit(relayLogin: RelayEntity?, user: UserEntity): Int {
        val transactionDao = appDatabase.transactionDao()
        // The tank id comes from the relay's tank entity, then from the relay's own tankID, then
        // falls back to an empty string, so a null relay still runs the query with "".
        val tankID = relayLogin?.tankEntity?.id ?: relayLogin?.tankID ?: ""
        val listPending = transactionDao.getTankTransaction(tankID)
        // A null list from the DAO counts as zero pending transactions.
        val countTransaction = listPending?.size ?: 0
        if (countTransaction > 0) {
            listPending?.forEach {
                DebugLog.e("TranID:${it.id}||tankID:${it.tankId}||relayID:${it.relayID}||sendToServer:${it.sendToServer}||Offline:${it.isOfflineTrans}||driverId:${it.driverId}||vehicleID:${it.vehicleId}")
            }
        }
        // The limit falls back to 3 when the relay or its tank entity is missing.
        val offlineTransactionLimit = relayLogin?.tankEntity?.offlineTransactionLimit ?: 3
        DebugLog.e("countTransaction:$countTransaction ||offlineTransactionLimit:${offlineTransactionLimit} ||tankID:$tankID")
        // For example, with a limit of 3, three pending rows return -1 and no globals are written,
        // while two pending rows go on and return 2.
        if (countTransaction >= offlineTransactionLimit) {
            return -1
        }
        // Vehicles are loaded for this user and relay pair before the user is published as the
        // active driver.
        user.vehicles =
            appDatabase.vehicleDao().getVehicleByUserRelay(user.id, relayLogin?.relayId ?: "")
        // These are the same four globals that loginSuccess sets, so either path leaves
        // UserRepository pointing at this driver and relay.
        UserRepository.driverTankLogin = user
        UserRepository.mCurrentRelayLogin = relayLogin
        UserRepository.userIDActivate = user.id
        UserRepository.relayIDActivate = relayLogin?.relayId ?: ""
        return countTransaction
    }

    /**
     * Kiểm tra xem cần gửi mã otp hay không
     */
    fun callGetSMSIfNeed(
        viewModelScope: CoroutineScope,
        tankEntity: TankEntity?,
        callback: IResponseGetSMSIfNeed
    ) {
        // There are three outcomes. If SMS verification is needed, getSmsIfNeed runs on IO. If the
        // tank has a network value but the device is offline, error 11025 is sent at once.
        // Otherwise success(false) is sent synchronously on the caller's thread, which is also the
        // case for a null tank.
        if (tankEntity?.needSmsVerify() == true) {
            viewModelScope.launch(Dispatchers.IO) {
                getSmsIfNeed(tankEntity, callback, viewModelScope)
            }
        } else if (tankEntity?.network != null && !NetworkHelper.netAvailable) {
            callback.responseError(11025, "")
        } else {
            callback.responseSuccess(false)
        }
    }


    /**
     * Hàm login vào tank
     */

    fun loginTankWithToken(
        viewModelScope: CoroutineScope,
        relayEntity: RelayEntity?,
        tokenLogin: String? = null,
        phone: String? = null,
        sSmsCode: String? = null,
        pin: String? = null,
        pin2Fa: String? = null,
        callback: IResponseTankLogin?,
    ) {
        // The trace is only started here; this method does not stop it.
        FireBaseTraceEvent.startTrace(FireBaseEvent.TANK_LOGIN)
        DebugLog.e("loginTankWithToken Start")
        viewModelScope.launch {
            // Connectivity is read once when the coroutine runs. Online logins continue on Main
            // through the location-based path. Offline logins use TankLoginWithTokenAction, which
            // receives no token, phone or SMS code.
            if (NetworkHelper.netAvailable) {
                DebugLog.e("loginTankWithToken netAvailable")
                launch(Dispatchers.Main) {
                    loginTankWithTokenLocation(
                        viewModelScope,
                        relayEntity,
                        tokenLogin,
                        phone,
                        sSmsCode,
                        pin,
                        pin2Fa,
                        callback
                    )
                }
            } else {
                launch(Dispatchers.IO) {
                    // The trailing parentheses call the action object's invoke operator straight
                    // away.
                    TankLoginWithTokenAction(
                        pin,
                        pin2Fa,
                        this@TankLoginRepository,
                        relayEntity,
                        callback,
                        viewModelScope
                    )()
                }

            }
        }
    }


    fun fetchUserSetting(
        viewModelScope: CoroutineScope,
        responseFetchApp: IResponseFetchAppSetting?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The fully qualified name calls the top-level function; an unqualified call would
            // call this member again.
            android.fuelcloud.com.utils.fetchUserSetting(responseFetchApp)
        }

    }

    /**
     * hàm xử lý sau khi login vào relay thành công
     * */
    fun handleLogicAfterLoggedInRelay(
        viewModelScope: CoroutineScope,
        tankLogin: TankLoginResponse,
        mCurrentRelayLogin: RelayEntity?,
        pin: String?,
        location: Location?,
        login: IResponseTankLogin?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // This repository is passed in so that the top-level block can use its database,
            // context and methods.
            handleLogicAfterLoggedInRelayBlock(
                tankLogin,
                mCurrentRelayLogin,
                pin,
                this@TankLoginRepository,
                location,
                viewModelScope,
                login
            )
        }
    }

    fun loginSuccess(
        viewModelScope: CoroutineScope,
        mCurrentRelayLogin: RelayEntity,
        driverLogin: UserEntity?,
        login: IResponseTankLogin?
    ) {
        // These globals are set before the null check on the driver, so a null driver still
        // records the relay and sets userIDActivate to an empty string.
        UserRepository.mCurrentRelayLogin = mCurrentRelayLogin
        UserRepository.driverTankLogin = driverLogin
        UserRepository.userIDActivate = driverLogin?.id ?: ""
        UserRepository.relayIDActivate = mCurrentRelayLogin.relayId
        // With a null driver, no callback is invoked at all.
        if (driverLogin != null) {
            // check hạn mức hoặc phương thức hiển thị màn hình dashboard
            if (driverLogin.driverType != 1 || checkAccessScheduleForDriver(driverLogin.schedule)) {
                checkConnectToRelay(
                    viewModelScope = viewModelScope,
                    mCurrentRelayLogin,
                    driverLogin,
                    login
                )
            } else {
                //Access Restricted By Schedule
                login?.responseError(
                    3004,
                    listSchedule = driverLogin.schedule
                )
            }
        }
    }

    fun checkSelectTargetState(driverLogin: UserEntity?) {
        val value = AppSettings.instance.getTargetType(driverLogin)
        DebugLog.e("userEntity:${driverLogin?.id} ||Value:${value}")
        // Each value maps to the pair passed to updateStateShow. 0 gives (true, false) and 1 gives
        // (true, true). For 2 and 3 the second flag is false or true, and the first flag is false
        // only when the driver allows transfer. Any other value leaves the state unchanged.
        when (value) {
            0 -> UserRepository.updateStateShow(true, false)
            1 -> UserRepository.updateStateShow(true, true)
            2 -> if (driverLogin?.checkAllowtransfer() == true) {
                UserRepository.updateStateShow(false, false)
            } else {
                UserRepository.updateStateShow(true, false)
            }

            3 -> if (driverLogin?.checkAllowtransfer() == true) {
                UserRepository.updateStateShow(false, true)
            } else {
                UserRepository.updateStateShow(true, true)
            }
        }
    }


    fun checkErrorConnection(errorSocket: ResponseError?, mCurrentRelayLogin: RelayEntity?): Int {
        val errorCode = when (errorSocket) {
            ResponseError.ERROR_SD_CARD_UNAVAILABLE -> 203
            ResponseError.ERROR_CB_SWITCH_OFF -> 206
            ResponseError.TANK_ALREADY_IN_USE -> 108
            // A socket connection error is refined by isSocketNotConnect, with 500 as its default
            // code.
            ResponseError.CONNECTION_SOCKET_ERROR -> isSocketNotConnect(
                500,
                mCurrentRelayLogin
            )

            ResponseError.SERIAL_NUMBER_ERROR -> 201
            ResponseError.SOCKET_ERROR_EXCEPTION -> 512
            // Both LCR errors map to 801. Unlisted errors, including null, become 502.
            ResponseError.LCR_ERROR_800, ResponseError.LCR_ERROR_801 -> 801
            else -> 502
        }
        return errorCode
    }


    fun checkConnectToRelay(
        viewModelScope: CoroutineScope,
        mCurrentRelayLogin: RelayEntity,
        driverLogin: UserEntity?,
        login: IResponseTankLogin?
    ) {
        connectToDevice(
             viewModelScope=viewModelScope,
            mContext=mContext,
            appDatabase=appDatabase,
             relayEntity=mCurrentRelayLogin,
             callBack=ConnectToRelayCallback(
                login,driverLogin,mCurrentRelayLogin,this,viewModelScope
            )
        )
    }

    fun clearTankRestricted(
        userId: String?,
        tankId: String? = null,
        tankRestricted: ArrayList<String>?
    ) {
        // tankId defaults to null, so this single-tank delete runs only when a caller passes a
        // tank id; the success path in callApiLogin does not.
        if (!userId.isNullOrEmpty() && !tankId.isNullOrEmpty()) {
            appDatabase.relayLoginDao().deleteRelayRestricted(tankId, userId)
        }
        // A null list leaves restrictions untouched, an empty list deletes every restricted row
        // for the user, and a non-empty list is handed to the DAO.
        if (tankRestricted != null && !userId.isNullOrEmpty()) {
            if (tankRestricted.isEmpty()) {
                appDatabase.relayLoginDao().deleteRelayRestrictedByUserID(userId)
            } else {
                appDatabase.relayLoginDao().deleteRelayRestricted(userId, tankRestricted)
            }
        }
    }

    fun clearUserRestricted(pin: String?, relayId: String?) {
        if (!pin.isNullOrEmpty() && !relayId.isNullOrEmpty()) {
            // Rows are matched by the encrypted concatenation of pin and relayId, so both must be
            // non-empty to build the key.
            val keyEnc = AES256Util.encrypts(pin + relayId)
            appDatabase.relayLoginDao().deleteRelayRestrictedByPinE(keyEnc)
        }
    }

    fun checkDriverHiLimit(
        viewModelScope: CoroutineScope,
        mCurrentRelayLogin: RelayEntity,
        driverLogin: UserEntity?,
        login: IResponseTankLogin?
    ) {
        val appInstance = FuelCloudApp.instance
        // The unit is an empty string when the relay has no tank entity.
        val unit = mCurrentRelayLogin.tankEntity?.getInventoryUnit ?: ""
        checkDriverHitLimits(appInstance, driverLogin,mCurrentRelayLogin,unit= unit,
           callback= DriverHiLimitCallback(login, this, viewModelScope,  mCurrentRelayLogin, driverLogin)
        )
    }

    suspend fun callApiLogin(
        viewModelScope: CoroutineScope,
        relayLogin: RelayEntity?,
        tokenLogin: String? = null,
        sPhone: String? = null,
        sSmsCode: String? = null,
        sPin: String? = null,
        s2FAPin: String? = null,
        location: Location?,
        errorCount: Int = 0,
        callback: IResponseTankLogin?,
    ) {
        val apiHelper = APIHelperImp(NetworkModule.provideApiHelper(FuelCloudApp.instance))
        // A non-empty token only selects the "user/" path prefix; the token itself is not passed
        // to doTankLogin.
        val pathTankv1 =
            if (!tokenLogin.isNullOrEmpty()) "user/" else ""
        val responseAPI = apiHelper.doTankLogin(
            pathTankv1,
            location,
            relayLogin,
            sPin = sPin,
            s2FAPin = s2FAPin,
            sPhone = sPhone,
            sSmsCode = sSmsCode
        )
        val tankLoginRes = responseAPI.data
        // A SUCCESS status counts as a login only when isActivate is null; a SUCCESS response with
        // isActivate set goes to the error branch with that value as its code.
        if (responseAPI.status == StatusApi.SUCCESS && tankLoginRes?.isActivate == null) {
            // beginLogin fires even when the response data is null, but in that case nothing
            // further happens and no error is reported.
            callback?.beginLogin(tankLoginRes?.userEntity)
            if (tankLoginRes != null) {
                //TH đăng nhập thành công -> clear map key driver có bị hạn chế truy cập vài tank random
                clearTankRestricted(tankLoginRes.userEntity?.id, null, tankLoginRes.userEntity?.tanksAccess)
                handleLogicAfterLoggedInRelay(
                    viewModelScope= viewModelScope,
                    tankLogin = tankLoginRes,
                    mCurrentRelayLogin = relayLogin,
                    pin = sPin,
                    location = location,
                    login = callback
                )
            }
        } else {
            // The error code is taken first from isActivate, then from the API error, and
            // otherwise defaults to 701.
            val errorCode = when {
                tankLoginRes?.isActivate != null -> tankLoginRes.isActivate
                responseAPI.error?.code != null -> responseAPI.error?.code
                else -> 701
            }
            // Codes 405 and 701 are retried while errorCount is below 2. Attempts run with counts
            // 0, 1 and 2, so the third failure is reported. Each retry waits 2500 ms and recurses
            // in the same coroutine.
            if ((errorCode == 405 || errorCode == 701) && errorCount < 2) {
                DebugLog.e("Retry Login:${errorCount}||Error:$errorCode")
                callback?.retryCallAPI()
                delay(2500)
                callApiLogin(
                    viewModelScope = viewModelScope,
                    relayLogin = relayLogin,
                    tokenLogin = tokenLogin,
                    sPhone = sPhone,
                    sSmsCode = sSmsCode,
                    sPin = sPin,
                    s2FAPin = s2FAPin,
                    location = location,
                    errorCount = errorCount+ 1 ,
                    callback = callback
                )
            } else {
                // Local cleanup runs before the error is reported: 102 deletes rows for the tank
                // id, 1007 deletes all relays, and 3010 clears the pin-based restriction.
                when (errorCode) {
                    3002 -> {
                        //Clear Map Tank Restricted nếu login vẫn thất bại
                        clearTankRestricted(
                            responseAPI.error?.dataError?.driverID,
                            relayLogin?.tankEntity?.id ?: relayLogin?.tankID,
                            responseAPI.error?.dataError?.tanksAccess
                        )
                    }
                    102 -> {
                        relayLogin?.tankEntity?.id?.let { appDatabase.relayDao().deleteTankID(it) }
                    }
                    1007 -> {
                        appDatabase.relayDao().deleteAllRelay()
                    }
                    3010 -> {
                        clearUserRestricted(sPin, relayLogin?.relayId)
                    }
                }
                // The 701 fallback covers a null code from the chosen source.
                callback?.responseError(
                    errorCode = errorCode ?: 701,
                    message = responseAPI.error?.msg.orEmpty()
                )
            }
        }
    }


    fun handleForceUpdateFW(
        viewModelScope: CoroutineScope,
        jsonObject: JSONObject?,
        driverLogin: UserEntity?,
        mCurrentRelayLogin: RelayEntity,
        callback: IResponseTankLogin?
    ) {
        // Device info and the updating user are stored in shared state before the download starts,
        // so the download flow and its callback can read them.
        mDeviceInfoBeforeUpdate = jsonObject
        UpdateFWEvent.instance.initData(jsonObject)
        UpdateFWEvent.instance.userUpdate = driverLogin
        onDownloadFirmware(
            viewModelScope,
            mContext,
            mCurrentRelayLogin,
            driverLogin,
            appDatabase,
            ForceUpdateFWCallback(callback)
        )
    }

}
