/*
 * Sends the app's requests to the server and turns each reply into a ResponseApi. Most calls build
 * a JSONObject with json() or buildRequestGetTankList and finish it with body(), which adds the
 * device information just before the body is serialized. The Retrofit call then runs inside
 * answer(), which turns a thrown exception or an HTTP 701 into ERROR_SERVER and hands any other
 * reply to returnResponse. Several methods add keys to a JSONObject the caller passed in, so the
 * caller's object changes too. doReportProblem is the one call that skips answer and delivers its
 * parsed reply through a callback.
 */
package android.fuelcloud.api

import android.content.Context
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.api.network.altGson
import android.fuelcloud.api.resmodel.APITokenResponse
import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.api.resmodel.AuthenticateResponse
import android.fuelcloud.api.resmodel.CountriesModel
import android.fuelcloud.api.resmodel.CreateTransactionResponse
import android.fuelcloud.api.resmodel.ErrorCodeResponse
import android.fuelcloud.api.resmodel.HistoryResponse
import android.fuelcloud.api.resmodel.LogsResponse
import android.fuelcloud.api.resmodel.PackagesVersionResponse
import android.fuelcloud.api.resmodel.PinLengthResponse
import android.fuelcloud.api.resmodel.DataResponse
import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.ShiftSummaryResponse
import android.fuelcloud.api.resmodel.SmsAuthenticateResponse
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.api.resmodel.TankListResponse
import android.fuelcloud.api.resmodel.TankLoginResponse
import android.fuelcloud.api.resmodel.UpdateSettingResponse
import android.fuelcloud.api.resmodel.UserPINLengthResponse
import android.fuelcloud.api.resmodel.UserProfileResponse
import android.fuelcloud.api.resmodel.VersionModel
import android.fuelcloud.api.trucksystemmodel.LocationModel
import android.fuelcloud.com.data.repository.BaseRepository
import android.fuelcloud.databases.ProductEntity
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.ShiftEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.databases.TruckMobileEntity
import android.fuelcloud.databases.VehicleEntity
import android.fuelcloud.databases.model.SiteEntity
import android.fuelcloud.utils.APP_TOKEN
import android.fuelcloud.utils.APP_UUID
import android.fuelcloud.utils.AUTH_DOWNLOAD_FILE
import android.fuelcloud.utils.UtilsSharePreference
import android.fuelcloud.utils.contextApplication
import android.fuelcloud.utils.toRequestBody
import android.location.Location
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

/**
 * The app's server calls: each builds its JSON body (with the device information every request
 * carries), calls APIService and maps the answer as BaseRepository.returnResponse does.
 */
class APIHelperImp(apiService: APIService) : BaseRepository(apiService), APIHelper {

    /**
     * Changes the receiver itself. The device information has to be added before toRequestBody,
     * because only what is already in the object gets serialized; the caller's object keeps the
     * added keys afterwards.
     */
    private fun JSONObject.body(): RequestBody {
        addInformationDevice(this)
        return toRequestBody(mediaType)
    }

    /**
     * Android's org.json removes a key when it is put with a null value, so null arguments are
     * left out of the body. For example, json("phone" to null, "tank_id" to "7") gives
     * {"tank_id":"7"}.
     */
    private fun json(vararg pairs: Pair<String, Any?>) = JSONObject().apply { pairs.forEach { put(it.first, it.second) } }

    /**
     * The call's answer as returnResponse maps it. A call that fails, by throwing or by the transport failure
     * that GzipInterceptor answers as HTTP 701, is ERROR_SERVER with the server error, as the repositories answer it.
     */
    private inline fun <T> answer(call: () -> Response<DataResponse<T>>): ResponseApi<T> {
        // CancellationException is rethrown so that a cancelled coroutine stays cancelled. Any
        // other exception becomes a null response and is then answered as ERROR_SERVER.
        val response = try { call() } catch (e: CancellationException) { throw e } catch (e: Exception) { null }
        // Every other status, including 4xx and 5xx, is mapped by returnResponse.
        return if (response == null || response.code() == 701) ResponseApi.error(StatusApi.ERROR_SERVER, null, serverErrorResponse(), null)
        else returnResponse(response)
    }

    /** "user/" once a driver has logged in with a session token, "" for the anonymous flow. */
    private fun userPrefix() = if (UtilsSharePreference.getUserToken(contextApplication).isNotEmpty()) "user/" else ""

    /**
     * This is the only call that does not go through apiService. It uses a helper built by
     * NetworkModule for the given base URL.
     */
    override suspend fun getBetaOS(baseUrl: String, path: String, token: String, context: Context): ResponseApi<VersionModel> =
        answer {
            // The base URL is given exactly one trailing slash and the path loses its leading
            // ones, so the two join with a single slash. For example, base "x/api//" with path
            // "/beta" becomes base "x/api/" and path "beta".
            NetworkModule.provideApiHelper(context, baseUrl.trimEnd('/') + "/")
                .getBetaLatestPackage(path.trimStart('/'), token, AUTH_DOWNLOAD_FILE)
        }

    /**
     * The body starts empty, but body() still fills it with the device information.
     */
    override suspend fun getAllErrorCode(): ResponseApi<ErrorCodeResponse> =
        answer { apiService.getAllErrorCode(JSONObject().body()) }

    /**
     * The client id is sent under the tank_id key.
     */
    override suspend fun getPinLength(phone: String?, clientID: String?): ResponseApi<PinLengthResponse> =
        answer { apiService.getPinLength("tank/pin-length", json("phone" to phone, "tank_id" to clientID).body()) }

    override suspend fun doSubmitTransaction(transaction: TransactionEntity, deviceInfo: JSONObject?): ResponseApi<CreateTransactionResponse> {
        // The transaction is serialized with altGson first, and device_info is added to that JSON
        // afterwards. A null deviceInfo leaves the key out.
        val body = JSONObject(altGson.toJson(transaction)).put("device_info", deviceInfo)
        return answer { apiService.doSubmitTransaction(body.body()) }
    }

    override suspend fun doUpdateProcessTransaction(transactionId: String, status: Int, dataLog: JSONObject?): ResponseApi<CreateTransactionResponse> =
        answer { apiService.doUpdateTransactionProcess(json("transaction_id" to transactionId, "status" to status, "data_log" to dataLog).body()) }

    override suspend fun doCreateTransaction(
        userPrefix: String, json: JSONObject, isMobile: Boolean, deviceInfo: JSONObject?, prefixWifi: String, listBled: JSONArray?
    ): ResponseApi<CreateTransactionResponse> {
        // These keys are written into the caller's json, so they stay in that object after the
        // call. The BLE list is sent under mobile.
        json.put("is_mobile", isMobile).put("device_info", deviceInfo).put("prefix_wifi", prefixWifi).put("mobile", listBled)
        return answer { apiService.doCreateTransaction(userPrefix, json.body()) }
    }

    override suspend fun doUserSmsAuthenticate(clientCode: String, phone: String, pin: String): ResponseApi<SmsAuthenticateResponse> =
        answer { apiService.doUserSmsAuthenticate(json("client_code" to clientCode, "phone" to phone, "pin" to pin).body()) }

    override suspend fun doUserTankLoginSendSMS(tankId: String): ResponseApi<AuthenticateResponse> =
        answer { apiService.doUserTankLoginSendSMS(json("tank_id" to tankId).body()) }

    override suspend fun doUserLogin(userID: String, smsCode: String): ResponseApi<SmsAuthenticateResponse> =
        answer { apiService.doUserLogin(json("user_id" to userID, "sms_code" to smsCode).body()) }

    override suspend fun doSmsAuthenticate(phone: String, pin: String, tankID: String?): ResponseApi<AuthenticateResponse> =
        answer { apiService.doSmsAuthenticate(json("phone" to phone, "pin" to pin, "tank_id" to tankID).body()) }

    /**
     * The body is passed by name, so any other parameters of doSearchVehicle keep their defaults.
     */
    override suspend fun doSearchVehicle(driverId: String?, tankId: String?, value: String, companyId: String?, isScan: Boolean): ResponseApi<List<VehicleEntity>> =
        answer { apiService.doSearchVehicle(body = json(
            "driver_id" to driverId, "tank_id" to tankId, "search" to value, "company_id" to companyId, "is_scan" to isScan
        ).body()) }

    override suspend fun doRefreshToken(userId: String): ResponseApi<SmsAuthenticateResponse> =
        answer { apiService.doRefreshToken(json("user_id" to userId).body()) }

    override suspend fun doSearchTank(
        driverId: String?, tankId: String?, value: String, companyId: String?, isScan: Boolean, location: Location?
    ): ResponseApi<TankListResponse> {
        // The body starts from the location body, with no SSID list. The search fields are added
        // on top, so a key of the same name replaces the one from the base.
        val body = buildRequestGetTankList(location, null).put("driver_id", driverId).put("tank_id", tankId)
            .put("search", value).put("company_id", companyId).put("is_scan", isScan)
        return answer { apiService.doSearchTank(body = body.body()) }
    }

    override suspend fun doTankLogin(
        path: String, location: Location?, relay: RelayEntity?, sPin: String?, s2FAPin: String?, sPhone: String?, sSmsCode: String?
    ): ResponseApi<TankLoginResponse> {
        // tank_id comes from the relay's tank entity and falls back to relay.tankID. If relay is
        // null, every relay key is null and so left out, and only the PIN, phone and SMS fields go
        // with the location.
        val body = buildRequestGetTankList(location, null)
            .put("tank_id", relay?.tankEntity?.id ?: relay?.tankID).put("relay_id", relay?.relayId)
            .put("device_id", relay?.getDeviceIDRelay()).put("serial", relay?.serial)
            .put("pin", sPin).put("pin_2fa", s2FAPin).put("phone", sPhone).put("sms_code", sSmsCode)
        return answer { apiService.doTankLogin(path, body.body()) }
    }

    override suspend fun getTankTransfer(userId: String, tankId: String?, location: Location?): ResponseApi<TankListResponse> =
        answer { apiService.getTankTransfer(buildRequestGetTankList(location, null).put("user_id", userId).put("tank_id", tankId).body()) }

    override suspend fun doCreateShift(truckId: String): ResponseApi<ShiftEntity> =
        answer { apiService.doCreateShift(json("truck_id" to truckId).body()) }

    override suspend fun doEndShift(shiftId: String?): ResponseApi<ShiftEntity> =
        answer { apiService.doEndShift(json("shift_id" to shiftId).body()) }

    override suspend fun doExtendShift(shiftId: String?): ResponseApi<ShiftEntity> =
        answer { apiService.doExtendShift(json("shift_id" to shiftId).body()) }

    override suspend fun doClearInventory(json: JSONObject): ResponseApi<CreateTransactionResponse> =
        answer { apiService.doClearInventory(json.body()) }

    override suspend fun doCreateManualLoad(json: JSONObject): ResponseApi<CreateTransactionResponse> =
        answer { apiService.doCreateManualLoad(json.body()) }

    /**
     * conIndex and deviceID are required here, while tankID may be null and then is not sent.
     */
    override suspend fun doUnLockTank(tankID: String?, pin: String, conIndex: String, deviceID: String): ResponseApi<TankLoginResponse> =
        answer { apiService.doUnLockTank(json("tank_id" to tankID, "pin" to pin, "con_index" to conIndex, "device_id" to deviceID).body()) }

    /**
     * Uses the user id stored in the shared preferences. If none is stored, the stored empty value
     * is what gets sent.
     */
    override suspend fun refreshToken(): ResponseApi<SmsAuthenticateResponse> =
        doRefreshToken(UtilsSharePreference.getUserID(contextApplication))

    /**
     * APP_UUID and APP_TOKEN are passed to the service call as arguments, and the UUID is also put
     * in the body as app_uuid.
     */
    override suspend fun getFCToken(): ResponseApi<APITokenResponse> =
        answer { apiService.getFCToken(APP_UUID, APP_TOKEN, json("app_uuid" to APP_UUID).body()) }

    override suspend fun getShiftSummary(shiftID: String?): ResponseApi<ShiftSummaryResponse> =
        answer { apiService.getShiftSummary(json("shift_id" to shiftID).body()) }

    override suspend fun getDeliveryPump(truckId: String?): ResponseApi<TankListResponse> =
        answer { apiService.getDeliveryPump(json("truck_id" to truckId).body()) }

    override suspend fun getCountriesList(): ResponseApi<List<CountriesModel>> = answer { apiService.getCountriesList() }

    /**
     * A null page asks for page 1.
     */
    override suspend fun getTransactionHistory(page: Int?): ResponseApi<HistoryResponse> =
        answer { apiService.getTransactionHistory(json("page" to (page ?: 1)).body()) }

    override suspend fun getLatestPackage(): ResponseApi<PackagesVersionResponse> =
        answer { apiService.getLatestPackage(JSONObject().body()) }

    override suspend fun getPortAuditLog(unit: Int, port: Int, deviceID: String): ResponseApi<LogsResponse> =
        answer { apiService.getPortAuditLog(json("unit" to unit, "port" to port, "device_id" to deviceID).body()) }

    /**
     * Only the settings that are given are sent, each as 1 or 0. For example, sound = true and
     * vibration = null give {"status_sound_scanning":1}.
     */
    override suspend fun doUpdateUserAppSettings(sound: Boolean?, vibration: Boolean?): ResponseApi<UpdateSettingResponse> {
        val body = JSONObject()
        sound?.let { body.put("status_sound_scanning", if (it) 1 else 0) }
        vibration?.let { body.put("status_vibration_scanning", if (it) 1 else 0) }
        return answer { apiService.doUpdateUserAppSettings(body.body()) }
    }

    /**
     * This call does not go through answer. An exception from the upload reaches the caller, and
     * the reply is handed to onResult rather than returned.
     */
    override suspend fun doReportProblem(context: Context, locationID: String, notes: String, file: File?, onResult: (JSONObject?) -> Unit) {
        // The multipart parts are plain form fields. Only the optional image is a file part.
        val parts = arrayListOf(
            MultipartBody.Part.createFormData("location_id", locationID),
            MultipartBody.Part.createFormData("notes", notes),
            MultipartBody.Part.createFormData("app_uuid", APP_UUID)
        )
        file?.let { parts.add(MultipartBody.Part.createFormData("image", it.name, it.asRequestBody("image/*".toMediaType()))) }
        // The JSON body is not wrapped in body(), so no device information is added here. The UUID
        // goes as the app_uuid form field instead.
        val response = apiService.doReportProblem(parts)
        // The reply's body is used, and the error body when there is none. onResult gets null when
        // neither is present or the text is not valid JSON.
        onResult((response.body() ?: response.errorBody())?.string()?.let { runCatching { JSONObject(it) }.getOrNull() })
    }

    override suspend fun getUserProfile(): ResponseApi<UserProfileResponse> =
        answer { apiService.getUserProfile(JSONObject().body()) }

    /**
     * The path prefix is "user/" once a session token is stored and "" before that. isLoading has
     * no effect on the request.
     */
    override suspend fun getAppSetting(isLoading: Boolean): ResponseApi<AppSettingResponse> =
        answer { apiService.getAppSetting(userPrefix(), JSONObject().body()) }

    override suspend fun getUserPINLength(clientCode: String, phone: String): ResponseApi<UserPINLengthResponse> =
        answer { apiService.getUserPINLength(json("client_code" to clientCode, "phone" to phone).body()) }

    /**
     * The radius is sent as given, in meters, together with the latitude and longitude as doubles.
     */
    override suspend fun getUserSiteList(radiusMeter: Double, lat: Double, lng: Double): ResponseApi<List<LocationModel>> =
        answer { apiService.getUserSiteList(json("radius" to radiusMeter, "lat" to lat, "lng" to lng).body()) }

    override suspend fun getTankSite(truckId: String?): ResponseApi<List<TankEntity>> =
        answer { apiService.getTankSite(json("truck_id" to truckId).body()) }

    override suspend fun submitQuite(
        fullName: String, company: String, email: String, phone: String, sites: String, tanks: String
    ): ResponseApi<Boolean> = answer { apiService.submidQuite(json(
        "full_name" to fullName, "company" to company, "email" to email, "phone" to phone, "sites" to sites, "tanks" to tanks
    ).body()) }

    /**
     * The body starts from the location body, with no SSID list, and adds truck_id and search. A
     * null search is left out.
     */
    override suspend fun getDeliverySite(truckId: String?, search: String?, location: Location?): ResponseApi<List<SiteEntity>> =
        answer { apiService.getDeliverySite(buildRequestGetTankList(location, null).put("truck_id", truckId).put("search", search).body()) }

    override suspend fun getTruckSite(): ResponseApi<List<TruckMobileEntity>> =
        answer { apiService.getTruckSite(JSONObject().body()) }

    /**
     * This is the one listing call that passes mAPIToken to the service. The SSID list goes into
     * the location body.
     */
    override suspend fun getTankList(path: String, location: Location?, listSSID: JSONArray?): ResponseApi<TankListResponse> =
        answer { apiService.getTankList(path, mAPIToken, buildRequestGetTankList(location, listSSID).body()) }

    override suspend fun getTruckProductList(input: String?): ResponseApi<List<ProductEntity>> =
        answer { apiService.getTruckProductList(json("search" to input).body()) }

    /**
     * The relay fields are written into the caller's json. relay cannot be null here, unlike in
     * doTankLogin.
     */
    override suspend fun submitDeviceLog(json: JSONObject, deviceInfo: JSONObject?, relay: RelayEntity): ResponseApi<Any> {
        json.put("device_info", deviceInfo).put("relay_id", relay.relayId).put("device_id", relay.getDeviceIDRelay()).put("serial", relay.serial)
        return answer { apiService.submitDeviceLog(json.body()) }
    }

    /**
     * Every argument may be null and is then left out, so the body holds only the fields that are
     * known.
     */
    override suspend fun updateFirmware(
        serial: String?, typeCode: String?, hardwareVersion: String?, fwVersion: String?, osVersion: String?, sessid: String?, result: JSONObject?
    ): ResponseApi<Boolean> = answer { apiService.updateFirmware(json(
        "serial" to serial, "type_code" to typeCode, "hardware_version" to hardwareVersion, "fw_version" to fwVersion,
        "os_version" to osVersion, "sessid" to sessid, "result" to result
    ).body()) }
}
