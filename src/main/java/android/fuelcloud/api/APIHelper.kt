package android.fuelcloud.api

import android.content.Context
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TransactionEntity
import android.location.Location
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every call returns Any, so callers must check the runtime type of the result before using it.
 * The interface fixes no separate success or error type.
 */
interface APIHelper {

    suspend fun getBetaOS(ssid: String, path: String, token: String, contextB: Context): Any
    suspend fun getAllErrorCode(): Any
    /**
     * With no arguments all three values are null, so an implementation must cope with a call that
     * gives neither a path nor a token.
     */
    suspend fun getPinLength(apiPath: String? = null, numpath: String? = null, token: String? = null): Any

    suspend fun doSubmitTransaction(it: TransactionEntity, textException: JSONObject): Any
    suspend fun doUpdateProcessTransaction(transactionId: String, transactionType: Int, exception: JSONObject): Any

    suspend fun doUserSmsAuthenticate(phone: String, token: String, pin: String): Any
    suspend fun doUserTankLoginSendSMS(phone: String): Any
    suspend fun doUserLogin(phone: String, token: String): Any
    suspend fun doSmsAuthenticate(phone: String, token: String, pin: String): Any

    suspend fun doSearchVehicle(countryCode: String, tankNumberEncrypted: String, pumpId: String, fc_vehicle_hash: String, processor: Boolean): Any
    suspend fun doRefreshToken(refreshToken: String): Any
    suspend fun doSearchTank(countryCode: String, tankNumberEncrypted: String, pumpId: String, fc_tank_hash: String, byGPS: Boolean, location: Location): Any
    /**
     * Defaults declared here, such as deliveryPort = 1, bind every implementation, because Kotlin
     * forbids an override from restating default values.
     */
    suspend fun doTankLogin(
        countryCode: String,
        location: Location,
        host: RelayEntity,
        deliveryPort: Int = 1,
        vehicleHash: String,
        authPin: String? = null,
        hidden: String? = null,
        mac_address: String? = null
    ): Any

    //truck
    suspend fun doCreateShift(updateShiftModel: String): Any
    suspend fun doEndShift(updateShiftModel: String): Any
    suspend fun doExtendShift(updateShiftModel: String): Any
    suspend fun doClearInventory(updateShiftModel: JSONObject): Any
    suspend fun doCreateManualLoad(zipCreateShiftModel: JSONObject): Any
    /**
     * Every input and the result may be null, so callers must handle a null result as well as a
     * typed one.
     */
    suspend fun doUnLockTank(region: String?, tank: String?, fcTankHash: String?, pump: String?): Any?
    suspend fun refreshToken(): Any
    suspend fun getShiftSummary(shiftId: String): Any

    suspend fun getDeliveryPump(transferTankNo: String): Any?

    suspend fun getCountriesList(): Any?
    suspend fun getTransactionHistory(searchName: Int?): Any?
    suspend fun getLatestPackage(): Any
    suspend fun getPortAuditLog(page: Int, limit: Int, errorService: String): Any
    suspend fun doUpdateUserAppSettings(appHomeSwipe: Boolean?, locationServices: Boolean?): Any?

    suspend fun doReportProblem(
        context: Context,
        title: String,
        description: String,
        attachFile: File?,
        onUpdateProgress: (progress: Any) -> Unit
    ): Any

    suspend fun getUserProfile(): Any
    suspend fun getAppSetting(
        isByPanner: Boolean = false,
    ): Any

    suspend fun getUserPINLength(countryCode: String, priceCode: String?): Any

    suspend fun getUserSiteList(latitude: Double, longitude: Double, radius: Double): Any
    suspend fun getTankSite(siteId: String): Any
    suspend fun submitQuite(title: String, address: String, countryAlphabetCode: String, latitude: String, longitude: String, token: String): Any
    suspend fun getDeliverySite(company: String, id: String, location: Location): Any

    suspend fun getTruckSite(): Any
    suspend fun getTankList(accessToken: String, location: Location, types: JSONArray): Any
    suspend fun getTruckProductList(siteId: String) : Any
    suspend fun submitDeviceLog(historyModel: JSONObject, setting: JSONObject, relay: RelayEntity): Any
}
