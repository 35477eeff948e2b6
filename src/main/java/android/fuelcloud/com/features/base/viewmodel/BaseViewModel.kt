/*
 * Base ViewModel that keeps one loading/error state and runs network calls and device connections
 * on top of it. errorCode and messageLoading form that state: 0 means idle, 1 means loading, and
 * any other value is an error code that showErrorCode turns into a dialog. API calls flow exec →
 * callAPI → handleResult → handleErrorApi, and token errors refresh the token and replay the same
 * request function. connectToDevice first runs connectToWifi to reach the relay's network, then
 * hands off to the pump service to open a socket.
 */
package android.fuelcloud.com.features.base.viewmodel

import android.content.Context
import android.fuelcloud.api.APIHelper
import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.ErrorCode
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.api.resmodel.APITokenResponse
import android.fuelcloud.api.resmodel.ErrorResponse
import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.SmsAuthenticateResponse
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.customs.navigation.FCAppState
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.connectWifi
import android.fuelcloud.com.utils.getLastLocation as lastLocation
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.enums.LoadingType
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IResponseConnectWifi
import android.fuelcloud.interfaces.IResponseStatus
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.MDNSRepository
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.UtilsSharePreference
import android.fuelcloud.utils.getPrefixWifi
import android.location.Location
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.instabug.library.Instabug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseViewModel: ViewModel(), KoinComponent {
    /**
     * Shared status read by showErrorCode: 0 idle, 1 loading (set by showLoading), anything else
     * an error code passed to showError.
     */
    val errorCode = mutableStateOf(0)
    var messageLoading = mutableStateOf("")
    var appState : FCAppState? = null

    val fusedLocationClient: FusedLocationProviderClient by inject()
    val appDatabase: AppDatabase by inject()

    /**
     * Registers this ViewModel with the app state under the route showing when it is built; if the
     * nav controller has no current destination, no registration happens.
     */
    init {
        appState = FuelCloudApp.instance.appState
        val currentRoute = appState?.navController?.currentDestination?.route
        if (currentRoute != null) {
            appState?.setCurrentViewModel(currentRoute, this)
        }
    }

    /**
     * Builds a new APIHelperImp on every access, so callers share no helper instance through this
     * property.
     */
    val apiService: APIHelper
        get() = APIHelperImp(NetworkModule.provideApiHelper(FuelCloudApp.instance))

    val hasNetwork: Boolean
        get() = NetworkHelper.netAvailable

    open fun hideLoading() {
        errorCode.value = 0
        messageLoading.value = ""
    }
    open fun showLoading(message: String? = "") {
        errorCode.value = 1
        messageLoading.value = message ?: ""
    }
    open fun showError(errorCodeInput: Int,message: String? = "") {
        errorCode.value = errorCodeInput
        messageLoading.value = message ?: ""
    }

    /**
     * Description: Callback open fun
     */
    open fun onClickBack() {}
    open fun startCheckDownloadOS() {}
    open fun onClickButtonRight() {}
    open fun handleLeftButtonModal(code: String) {
        // Only code "3008" has a default action on the left modal button: it logs the user out via
        // handlerErrorReLogin.
        if (code == "3008") {
            handlerErrorReLogin()
        }
    }

    open fun handleRightButtonModal(code: String) {}
    open fun networkChange(isConnected: Boolean) {}
    open fun resumeSuccess() {}
    open fun refreshData() {}

    /**
     * Forced logout: clears the loading state, turns off biometric login, clears the stored user
     * and navigates to the login screen.
     */
    fun handlerErrorReLogin(){
        hideLoading()
        AppSettings.instance.biometricEnable = false
        appState?.mainViewModel?.updateUserLogin(user = null, "")
        appState?.navigateToScreen(ScreenSections.Login.route)
    }

    /**
     * Any non-zero code yields a dialog, including 1 while a loading indicator is active.
     */
    open fun showErrorCode(context: Context): DialogModel? {
        val value = errorCode.value
        if (value != 0) {
            DebugLog.e("errorCodeValue:${value}")
            return createDialogModel(context, value, msgCode = messageLoading.value)
        }
        return null
    }
    fun resetApiServer(){

    }

    /**
     * Stores the fetched token in preferences, falling back to an empty string when the data or
     * token is null. With handleResult false the callback gets the raw response, so the
     * empty-string fallback is what gets stored on a failed call.
     */
    fun getFCToken(handleResult: Boolean = true,callback: () -> Unit){
        DebugLog.e("getFCToken - Network:${NetworkHelper.netAvailable}")
        viewModelScope.launch(Dispatchers.IO) {
            exec(
                showLoading = LoadingType.None,
                func = {
                    APIHelperImp(NetworkModule.provideApiHelper(FuelCloudApp.instance)).getFCToken()
                }, callback = {
                    val token = it.data?.token ?: ""
                    UtilsSharePreference.updateFCToken(FuelCloudApp.instance, token)
                    callback()
                }, handleResult = handleResult)
        }
    }

    /**
     * Uses execStopOnTokenError, so a token error from the refresh call itself ends in a forced
     * logout instead of another refresh.
     */
    fun refreshToken(callback: () -> Unit){
        viewModelScope.launch(Dispatchers.IO){
            execStopOnTokenError(showLoading = LoadingType.None,func = {
                this@BaseViewModel.apiService.refreshToken()
            }, isCheckLocation = false,
                callback = {
                    AppSettings.instance.updateAuthenticateResponse(it.data)
                    callback()
                })
        }
    }

        /**
         * On FAILED it sets error 105 and never calls callback, so a request waiting on the
         * location is not sent at all.
         */
        fun getLastLocation(callback: (Location?) -> Unit){
        lastLocation(fusedLocationClient, FuelCloudApp.instance, object : IResponseStatus<Location?> {
            override fun response(responseError: ResponseError, data: Location?) {
                if (responseError == ResponseError.FAILED){
                    showError(errorCodeInput = 105)
                }else{
                    Instabug.setUserAttribute("location","${data?.latitude.toString()}, ${data?.longitude.toString()}")
                    callback(data)
                }
            }
        })
    }

    /**
     * Entry point for API calls. Offline, error 412 is shown for every loading type except
     * Background, including None. Online, only ProgressBar shows a spinner. With isCheckLocation
     * the request waits for getLastLocation; for example, a failed location read replaces code 1
     * with 105 and the request is dropped.
     */
    fun <T> exec(showLoading: LoadingType = LoadingType.ProgressBar,
             func: suspend (Location?) -> ResponseApi<T>,
             callback: (response: ResponseApi<T>) -> Unit,
             throwableCallback: ((message: String, errorCode: Int) -> Unit)? = null,
             isCheckLocation: Boolean = false, handleResult: Boolean = true){

        if (NetworkHelper.netAvailable) {
            if (showLoading == LoadingType.ProgressBar) showLoading()

            if (isCheckLocation) {
                getLastLocation(callback = {
                    callAPI(showLoading = showLoading, func, callback, throwableCallback, location = it, isCheckLocation = true, handleResult)
                })
            } else {
                callAPI(showLoading = showLoading, func, callback, throwableCallback, isCheckLocation = false,  handleResult = handleResult)
            }
        }
        else if (showLoading != LoadingType.Background) {
            showError(errorCodeInput = 412)
        }
    }

    /**
     * func runs on Dispatchers.IO, and the result is handled back on viewModelScope's main
     * dispatcher.
     */
    fun <T> callAPI(showLoading: LoadingType = LoadingType.ProgressBar,
                func: suspend (Location?) -> ResponseApi<T>,
                callback: (response: ResponseApi<T>) -> Unit,
                throwableCallback: ((message: String, errorCode: Int) -> Unit)? = null,
                location: Location? = null,
                isCheckLocation: Boolean,handleResult: Boolean = true) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) { func.invoke(location) }
            // The spinner is cleared for every loading type except None and Background, whether or
            // not the call succeeded.
            if (showLoading != LoadingType.None && showLoading != LoadingType.Background) hideLoading()
            if (handleResult) {
                handleResult(response, showLoading, func, callback, throwableCallback, isCheckLocation)
            }else{
                callback(response)
            }
        }
    }

    /**
     * A SUCCESS status with null data counts as an error (RESPONSE_EMPTY), and callback is not
     * invoked. Any non-SUCCESS status goes to handleErrorApi.
     */
    fun <T> handleResult(response: ResponseApi<T>,
                     type: LoadingType, func: suspend (Location?) -> ResponseApi<T>,
                     callback: (response: ResponseApi<T>) -> Unit,
                     returnCallBackApi: ((message: String, errorCode: Int) -> Unit)? = null,
                     isCheckLocation: Boolean) {
        if (response.status == StatusApi.SUCCESS) {
            if (response.data == null) {
                showError(errorCodeInput = ErrorCode.RESPONSE_EMPTY.getErrorCode())
            } else {
                callback(response)
            }
        }
        else handleErrorApi(response.error, type, func, callback, isCheckLocation, returnCallBackApi)
    }

    /**
     * A null error object gives code 0, which falls to the else branch. Without returnCallBackApi
     * that calls showError(0, ""), which leaves the state at idle, so no dialog appears.
     */
    fun <T> handleErrorApi(it: ErrorResponse?,
                       showLoading: LoadingType, func: suspend (Location?) -> ResponseApi<T>,
                       callback: (response: ResponseApi<T>) -> Unit, isCheckLocation: Boolean,
                       returnCallBackApi: ((message: String, errorCode: Int) -> Unit)?) {
        val errorCodeValue = it?.code ?: 0
        when (errorCodeValue) {
            //Step 1: check refreshToken
            ErrorCode.TOKEN_INVALID.getErrorCode(), ErrorCode.TOKEN_REFRESH.getErrorCode() ->
                refreshToken{ execStopOnTokenError(showLoading, func, isCheckLocation, callback) }

            //Step 2: check FCToken
            ErrorCode.FC_TOKEN_EXPIRED.getErrorCode(), ErrorCode.FC_TOKEN_INVALID.getErrorCode() ->
                getFCToken{exec(showLoading, func,callback,null,isCheckLocation)}

            else -> {
                // When the caller supplied an error callback it receives the message and code, and
                // the shared error state is left untouched.
                val msgValue = it?.msg ?: ""
                if (returnCallBackApi != null) {
                    returnCallBackApi(msgValue,it?.code ?: 0)
                }else{
                    if (showLoading != LoadingType.Background) showError(errorCodeInput = it?.code ?: 0, message = msgValue)
                }
            }
        }
    }

    /**
     * Runs exec with handleResult false so it can inspect the raw response first. Session-token
     * errors force a logout, and everything else goes through the normal handleResult path without
     * an error callback.
     */
    private fun <T> execStopOnTokenError(showLoading: LoadingType, func: suspend (Location?) -> ResponseApi<T>,
                                         isCheckLocation: Boolean, callback: (response: ResponseApi<T>) -> Unit) {
        exec(showLoading, func, { response ->
            val code = response.error?.code ?: 0
            if (response.status != StatusApi.SUCCESS &&
                (code == ErrorCode.TOKEN_INVALID.getErrorCode() || code == ErrorCode.TOKEN_REFRESH.getErrorCode())) {
                handlerErrorReLogin()
            } else {
                handleResult(response, showLoading, func, callback, null, isCheckLocation)
            }
        }, null, isCheckLocation, handleResult = false)
    }

    /**
     * On wifi success either opens a socket, or, when isCreateSocket is false, reports success
     * with three nulls. On wifi failure it reports CONNECT_WIFI_FAILED with the wifi layer's
     * message and the relay id.
     */
    fun connectToDevice(
        relayEntity: RelayEntity,
        typeConnect: TypeConnect = TypeConnect.DRIVER,
        isCreateSocket: Boolean = true,
        callBack: CallBackConnectDevice
    ) {
        connectToWifi(
            relayEntity,
            wifi =
               object : IResponseConnectWifi {
                // Called only when a real wifi join starts, so the spinner is shown only on that
                // path.
                override fun beginConnectWifi() {
                    showLoading()
                }

                override fun response(responseError: ResponseError, data: String?) {

                    if (responseError == ResponseError.SUCCESS) {
                        if (isCreateSocket) {
                            onCreateSocket(relayEntity, typeConnect, callBack)
                        } else {
                            callBack.onConnectSuccess(null, null, null)
                        }
                    } else {
                        callBack.onFailed(
                            ResponseError.CONNECT_WIFI_FAILED,
                            null,
                            data,
                            relayEntity.relayId
                        )
                    }
                }
            },
        )
    }


    fun onCreateSocket(
        relayEntity: RelayEntity,
        typeConnect: TypeConnect,
        callBack: CallBackConnectDevice
    ) {
        // If pumpService is null, nothing runs and callBack is never notified, so a spinner shown
        // by connectToWifi stays visible.
        viewModelScope.launch(Dispatchers.IO) {
            FuelCloudApp.instance.pumpService?.let {
                it.connectToDevice(
                    relayEntity,
                    typeConnect,
                    appDatabase,
                    callBack
                )
            }
        }


    }

    /**
     * Checks run in order: no wifi name, already on the relay's network, relay found over mDNS,
     * and only then an actual wifi join. The first three report SUCCESS immediately without
     * beginConnectWifi.
     */
    fun connectToWifi(
        relayEntity: RelayEntity,
        wifi: IResponseConnectWifi? = null
    ) {


        // The prefix passed in depends on whether the relay is a CB2 model.
        val wifiName = relayEntity.relayWifiName(getPrefixWifi(relayEntity.isCB2()))

        /*
        Check wiFi is valid
         */
        if (wifiName.isNullOrEmpty()) {
            // An empty or null name counts as nothing to join and is reported as success with an
            // empty string.
            wifi?.response(ResponseError.SUCCESS, "")
            return
        }

        /*
        with Connect wiFi
         */

        //from: current wifi
        if (NetworkHelper.mCurrentWifiName == wifiName) {
            wifi?.response(ResponseError.SUCCESS, wifiName)
            return
        }

        //from: mdns
        if (MDNSRepository.checkIPForSSID(relayEntity.serial).isNotEmpty()) {
            // On this path the data passed back is the mDNS lookup result for the serial, not a
            // wifi name.
            wifi?.response(ResponseError.SUCCESS, MDNSRepository.checkIPForSSID(relayEntity.serial))
            return
        }

        wifi?.beginConnectWifi()
        viewModelScope.launch(Dispatchers.Main) {
            connectWifi(
                mContext = FuelCloudApp.instance,
                ssid = wifiName,
                password = relayEntity.getPasswordWifi(FuelCloudApp.instance),
                callback = object : IResponse {
                    override fun response(error: ResponseError, data: String?) {
                        DebugLog.e("Connect-Wifi - Response:${error} ||RelayWifi:${wifiName} ||CurrentWifi:${NetworkHelper.mCurrentWifiName}")
                        // A failed join is ignored when the phone is on the relay's network
                        // anyway; that case is passed on as SUCCESS with the returned data.
                        if (error != ResponseError.SUCCESS && wifiName != NetworkHelper.mCurrentWifiName) {
                            var content = FuelCloudApp.instance.currentContext.getString(R.string.pls_reconnect_wifi)
                            // The string resource carries a "[]" placeholder that is filled with
                            // the relay's wifi name.
                            content = content.replace("[]",wifiName)
                            wifi?.response(error, content)
                            return
                        }
                        wifi?.response(ResponseError.SUCCESS, data)
                    }
                },
                serial = relayEntity.serial ?: ""
            )
        }
    }

}
