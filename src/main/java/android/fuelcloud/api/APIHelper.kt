/*
 * Declares the app's server operations as suspend functions that each return a ResponseApi around
 * one response model, so a coroutine caller branches on the result's status rather than catching
 * HTTP errors. The operations cover transaction creation and updates, SMS and PIN sign-in with
 * token refresh, tank and vehicle search, truck shifts and loads, and settings, firmware, logs and
 * history. Inputs arrive as entities, Android types such as Location and Context, and org.json
 * objects rather than request bodies, so any implementation has to encode them itself.
 * doReportProblem alone returns nothing and hands its outcome to a callback instead.
 */
package android.fuelcloud.api

import android.content.Context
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
import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.ShiftSummaryResponse
import android.fuelcloud.api.resmodel.SmsAuthenticateResponse
import android.fuelcloud.api.resmodel.TankListResponse
import android.fuelcloud.api.resmodel.TankLoginResponse
import android.fuelcloud.api.resmodel.UpdateSettingResponse
import android.fuelcloud.api.resmodel.UserPINLengthResponse
import android.fuelcloud.api.resmodel.UserProfileResponse
import android.fuelcloud.api.resmodel.VersionModel
import android.fuelcloud.api.trucksystemmodel.LocationModel
import android.fuelcloud.databases.ProductEntity
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.ShiftEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.databases.TruckMobileEntity
import android.fuelcloud.databases.VehicleEntity
import android.fuelcloud.databases.model.SiteEntity
import android.location.Location
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every call returns a ResponseApi: SUCCESS with the server's result as data, ERROR with the server's
 * error, or ERROR_SERVER: with the server error (code 701) when the HTTP call itself failed, with the
 * answer's error body as data and no error for any other answer that is not a success.
 */
interface APIHelper {

    /**
     * The caller supplies the server address, path and token together with a Context, instead of
     * the call fixing an endpoint; the result is a VersionModel.
     */
    suspend fun getBetaOS(baseUrl: String, path: String, token: String, context: Context): ResponseApi<VersionModel>
    suspend fun getAllErrorCode(): ResponseApi<ErrorCodeResponse>
    /**
     * With no arguments both values are null, so an implementation must cope with a call that
     * gives neither a phone nor a tank.
     */
    suspend fun getPinLength(phone: String? = null, clientID: String? = null): ResponseApi<PinLengthResponse>

    /**
     * Sends an already built TransactionEntity; deviceInfo is nullable, so implementations must
     * accept a submission without device details.
     */
    suspend fun doSubmitTransaction(transaction: TransactionEntity, deviceInfo: JSONObject?): ResponseApi<CreateTransactionResponse>
    /**
     * Identifies the transaction by its id alone; status is a plain Int with no type limiting its
     * values, and dataLog may be null.
     */
    suspend fun doUpdateProcessTransaction(transactionId: String, status: Int, dataLog: JSONObject?): ResponseApi<CreateTransactionResponse>
    /**
     * Unlike doSubmitTransaction, this takes the transaction as raw JSON together with a user
     * prefix, a Wi-Fi prefix and a mobile flag; listBled defaults to null, so callers with no such
     * list can leave it out.
     */
    suspend fun doCreateTransaction(
        userPrefix: String,
        json: JSONObject,
        isMobile: Boolean,
        deviceInfo: JSONObject?,
        prefixWifi: String,
        listBled: JSONArray? = null
    ): ResponseApi<CreateTransactionResponse>

    /**
     * Phone and PIN are checked within a client code; getUserPINLength takes the same client code
     * and phone pair.
     */
    suspend fun doUserSmsAuthenticate(clientCode: String, phone: String, pin: String): ResponseApi<SmsAuthenticateResponse>
    /**
     * Needs only a tank id and returns AuthenticateResponse, like doSmsAuthenticate, rather than
     * the SmsAuthenticateResponse of the user sign-in calls.
     */
    suspend fun doUserTankLoginSendSMS(tankId: String): ResponseApi<AuthenticateResponse>
    /**
     * Completes a sign-in from a user id and the SMS code, returning the same
     * SmsAuthenticateResponse type as doUserSmsAuthenticate and both refresh calls.
     */
    suspend fun doUserLogin(userID: String, smsCode: String): ResponseApi<SmsAuthenticateResponse>
    /**
     * tankID may be null, so this sign-in must also work with a phone and PIN alone.
     */
    suspend fun doSmsAuthenticate(phone: String, pin: String, tankID: String?): ResponseApi<AuthenticateResponse>

    /**
     * value is the one required search input; the driver, tank and company ids may each be null,
     * and isScan is passed as a separate flag.
     */
    suspend fun doSearchVehicle(driverId: String?, tankId: String?, value: String, companyId: String?, isScan: Boolean): ResponseApi<List<VehicleEntity>>
    /**
     * Takes a user id, while refreshToken below takes nothing; both return
     * SmsAuthenticateResponse.
     */
    suspend fun doRefreshToken(userId: String): ResponseApi<SmsAuthenticateResponse>
    /**
     * Same inputs as doSearchVehicle plus an optional Location, returning a TankListResponse
     * instead of a list of vehicles.
     */
    suspend fun doSearchTank(driverId: String?, tankId: String?, value: String, companyId: String?, isScan: Boolean, location: Location?): ResponseApi<TankListResponse>
    /**
     * Defaults declared here bind every implementation, because Kotlin forbids an override from
     * restating default values.
     */
    suspend fun doTankLogin(
        path: String,
        location: Location?,
        relay: RelayEntity?,
        sPin: String? = null,
        s2FAPin: String? = null,
        sPhone: String? = null,
        sSmsCode: String? = null
    ): ResponseApi<TankLoginResponse>
    suspend fun getTankTransfer(userId: String, tankId: String?, location: Location?): ResponseApi<TankListResponse>

    //truck
    suspend fun doCreateShift(truckId: String): ResponseApi<ShiftEntity>
    /**
     * Ending or extending takes only a shift id, which may be null; both give back a ShiftEntity,
     * as doCreateShift does.
     */
    suspend fun doEndShift(shiftId: String?): ResponseApi<ShiftEntity>
    suspend fun doExtendShift(shiftId: String?): ResponseApi<ShiftEntity>
    /**
     * The caller builds the whole request JSON; this and doCreateManualLoad both return
     * CreateTransactionResponse, the same type as a pump transaction.
     */
    suspend fun doClearInventory(json: JSONObject): ResponseApi<CreateTransactionResponse>
    suspend fun doCreateManualLoad(json: JSONObject): ResponseApi<CreateTransactionResponse>
    /**
     * conIndex travels as a String, and the result is a TankLoginResponse, the same type
     * doTankLogin returns.
     */
    suspend fun doUnLockTank(tankID: String?, pin: String, conIndex: String, deviceID: String): ResponseApi<TankLoginResponse>
    suspend fun refreshToken(): ResponseApi<SmsAuthenticateResponse>
    suspend fun getFCToken(): ResponseApi<APITokenResponse>
    suspend fun getShiftSummary(shiftID: String?): ResponseApi<ShiftSummaryResponse>

    suspend fun getDeliveryPump(truckId: String?): ResponseApi<TankListResponse>

    suspend fun getCountriesList(): ResponseApi<List<CountriesModel>>
    /**
     * page is nullable, so a call may leave out which page it wants.
     */
    suspend fun getTransactionHistory(page: Int?): ResponseApi<HistoryResponse>
    suspend fun getLatestPackage(): ResponseApi<PackagesVersionResponse>
    suspend fun getPortAuditLog(unit: Int, port: Int, deviceID: String): ResponseApi<LogsResponse>
    /**
     * Both flags are nullable, so an implementation must handle a call that gives one setting,
     * both or neither.
     */
    suspend fun doUpdateUserAppSettings(sound: Boolean?, vibration: Boolean?): ResponseApi<UpdateSettingResponse>

    /** Uploads the report; onResult gets the server's envelope, or null when the upload failed. */
    suspend fun doReportProblem(
        context: Context,
        locationID: String,
        notes: String,
        file: File?,
        onResult: (JSONObject?) -> Unit
    )

    suspend fun getUserProfile(): ResponseApi<UserProfileResponse>
    suspend fun getAppSetting(
        isLoading: Boolean = false,
    ): ResponseApi<AppSettingResponse>

    suspend fun getUserPINLength(clientCode: String, phone: String): ResponseApi<UserPINLengthResponse>

    suspend fun getUserSiteList(radiusMeter: Double, lat: Double, lng: Double): ResponseApi<List<LocationModel>>
    suspend fun getTankSite(truckId: String?): ResponseApi<List<TankEntity>>
    /**
     * Sites and tanks are passed as Strings rather than numbers, and the result is only a Boolean.
     */
    suspend fun submitQuite(fullName: String, company: String, email: String, phone: String, sites: String, tanks: String): ResponseApi<Boolean>
    suspend fun getDeliverySite(truckId: String?, search: String?, location: Location?): ResponseApi<List<SiteEntity>>

    suspend fun getTruckSite(): ResponseApi<List<TruckMobileEntity>>
    suspend fun getTankList(path: String, location: Location?, listSSID: JSONArray?): ResponseApi<TankListResponse>
    suspend fun getTruckProductList(input: String?): ResponseApi<List<ProductEntity>>
    /**
     * The result is typed Any, so callers can check the status but get no typed data; relay is
     * required here, whereas doTankLogin accepts null.
     */
    suspend fun submitDeviceLog(json: JSONObject, deviceInfo: JSONObject?, relay: RelayEntity): ResponseApi<Any>
    /**
     * Every argument is nullable, including the result JSON, so an implementation must tolerate
     * any of them missing; the answer is only a Boolean.
     */
    suspend fun updateFirmware(
        serial: String?,
        typeCode: String?,
        hardwareVersion: String?,
        fwVersion: String?,
        osVersion: String?,
        sessid: String?,
        result: JSONObject?
    ): ResponseApi<Boolean>
}
