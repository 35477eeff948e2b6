/*
 * Maps each server operation to a Retrofit endpoint whose path resolves against the base URL of
 * the Retrofit instance that creates it. Most are POSTs that take a ready RequestBody and return
 * Response<DataResponse<T>>. An answer of any HTTP status therefore comes back with its code
 * rather than as an exception: a non-2xx answer has a null body and its content in errorBody,
 * while a transport failure throws from the suspend call. Path placeholders marked encoded=true
 * are inserted as given, letting a caller prefix an endpoint or supply a whole relative path.
 * getBetaLatestPackage and getCountriesList are GETs with no body, and doReportProblem sends
 * multipart parts and returns the raw body.
 */
package android.fuelcloud.api

import android.fuelcloud.api.resmodel.APITokenResponse
import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.api.resmodel.AuthenticateResponse
import android.fuelcloud.api.resmodel.CountriesModel
import android.fuelcloud.api.resmodel.CreateTransactionResponse
import android.fuelcloud.api.resmodel.DataResponse
import android.fuelcloud.api.resmodel.ErrorCodeResponse
import android.fuelcloud.api.resmodel.HistoryResponse
import android.fuelcloud.api.resmodel.LogsResponse
import android.fuelcloud.api.resmodel.PackagesVersionResponse
import android.fuelcloud.api.resmodel.PinLengthResponse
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
import android.fuelcloud.databases.ShiftEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.TruckMobileEntity
import android.fuelcloud.databases.VehicleEntity
import android.fuelcloud.databases.model.SiteEntity
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from these annotations; a method whose annotations
 * do not fit throws IllegalArgumentException when Retrofit first parses it, not at compile time.
 */
interface APIService {

    @POST("user/login")
    suspend fun doUserLogin(@Body body: RequestBody): Response<DataResponse<SmsAuthenticateResponse>>

    /**
     * Same operation name as send-sms-authenticate below but under the user/ prefix, and the two
     * answers parse into different types.
     */
    @POST("user/send-sms-authenticate")
    suspend fun doUserSmsAuthenticate(@Body body: RequestBody): Response<DataResponse<SmsAuthenticateResponse>>

    @POST("send-sms-authenticate")
    suspend fun doSmsAuthenticate(@Body body: RequestBody): Response<DataResponse<AuthenticateResponse>>

    @POST("user/refresh-token")
    suspend fun doRefreshToken(@Body body: RequestBody): Response<DataResponse<SmsAuthenticateResponse>>

    @POST("user/profile")
    suspend fun getUserProfile(@Body body: RequestBody): Response<DataResponse<UserProfileResponse>>

    /**
     * The whole relative path comes from param1 and, being encoded, is inserted as is, so a '/' in
     * it stays a slash instead of becoming %2F. Retrofit rejects a null path value with
     * IllegalArgumentException, so param1 must be non-null at call time despite its type.
     */
    @POST("{apiPath}")
    suspend fun getPinLength(
        @Path(
            value = "apiPath", encoded = true
        ) param1: String?, @Body body: RequestBody
    ): Response<DataResponse<PinLengthResponse>>

    /**
     * The placeholder sits directly before the fixed text, so the value must carry its own
     * trailing slash: 'user/' gives user/get-settings and an empty string gives get-settings.
     */
    @POST("{user}get-settings")
    suspend fun getAppSetting(
        @Path(value = "user", encoded = true) apiPathUser: String,
        @Body body: RequestBody
    ): Response<DataResponse<AppSettingResponse>>

    @POST("get-error-code")
    suspend fun getAllErrorCode(
        @Body body: RequestBody
    ): Response<DataResponse<ErrorCodeResponse>>

    /**
     * The whole path comes from url; the value named timestamp goes out as the token query
     * parameter and signature as the auth-download-file header.
     */
    @GET("{path}")
    suspend fun getBetaLatestPackage(
        @Path(value = "path", encoded = true)
        url: String,
        @Query("token") timestamp: String,
        @Header("auth-download-file") signature: String
    ): Response<DataResponse<VersionModel>>


    @POST("device/port-audit-log")
    suspend fun getPortAuditLog(
        @Body body: RequestBody
    ): Response<DataResponse<LogsResponse>>

    @POST("tank/transaction")
    suspend fun doSubmitTransaction(
        @Body body: RequestBody
    ): Response<DataResponse<CreateTransactionResponse>>

    /**
     * Prefixed the same way as getAppSetting, while the update-process call below has a fixed
     * path.
     */
    @POST("{user}tank/create-transaction-reserve")
    suspend fun doCreateTransaction(
        @Path(value = "user", encoded = true)
        user: String,
        @Body body: RequestBody
    ): Response<DataResponse<CreateTransactionResponse>>

    @POST("tank/update-process-transaction-reserve")
    suspend fun doUpdateTransactionProcess(
        @Body body: RequestBody
    ): Response<DataResponse<CreateTransactionResponse>>

    /**
     * The CSRF header defaults to null, and Retrofit leaves a header out when its value is null,
     * so the search can be sent without it.
     */
    @POST("vehicle/search-vehicles-for-driver")
    suspend fun doSearchVehicle(
        @Header("X-CSRF-Token") accessToken: String? = null,
        @Body body: RequestBody
    ): Response<DataResponse<List<VehicleEntity>>>


    /**
     * The access-token form of tank search: a required x-fc-access-token header and the user/tank
     * path, whereas doSearchTank uses the transfer path with an optional CSRF header.
     */
    @POST("user/tank/search-tank")
    suspend fun doSearchTankAuth(
        @Header("x-fc-access-token") token: String,
        @Body body: RequestBody
    ): Response<DataResponse<TankListResponse>>

    @POST("tank/transfer/search-tank")
    suspend fun doSearchTank(
        @Header("X-CSRF-Token") token: String? = null,
        @Body body: RequestBody
    ): Response<DataResponse<TankListResponse>>

    @POST("{user}tank/login")
    suspend fun doTankLogin(
        @Path(value = "user", encoded = true)
        user: String,
        @Body body: RequestBody
    ): Response<DataResponse<TankLoginResponse>>

    @POST("user/tank/get-tanks")
    suspend fun getTanksBulkDelivery(
        @Header("x-fc-access-token") token: String,
        @Body body: RequestBody
    ): Response<DataResponse<TankListResponse>>

    /**
     * Combines both mechanisms: a prefix placeholder for the path and a required access token
     * header.
     */
    @POST("{user}tank/list")
    suspend fun getTankList(
        @Path(value = "user", encoded = true)
        user: String,
        @Header("x-fc-access-token") token: String,
        @Body body: RequestBody
    ): Response<DataResponse<TankListResponse>>

    @POST("tank/list/transfer")
    suspend fun getTankTransfer(
        @Body body: RequestBody
    ): Response<DataResponse<TankListResponse>>

    //truck
    @POST("truck/create-shift")
    suspend fun doCreateShift(
        @Body body: RequestBody
    ): Response<DataResponse<ShiftEntity>>

    /**
     * Posts to update-shift rather than an end-shift path, so the method name and the server path
     * must be kept apart when either changes.
     */
    @POST("truck/update-shift")
    suspend fun doEndShift(
        @Body body: RequestBody
    ): Response<DataResponse<ShiftEntity>>

    @POST("truck/extend-shift")
    suspend fun doExtendShift(
        @Body body: RequestBody
    ): Response<DataResponse<ShiftEntity>>


    /**
     * Returns a bare list of TankEntity, as getTankSite does, rather than the TankListResponse
     * wrapper of the other tank lists.
     */
    @POST("truck/offload-tanks")
    suspend fun getOffloadTank(
        @Body body: RequestBody
    ): Response<DataResponse<List<TankEntity>>>


    @POST("truck/delivery-sites")
    suspend fun getDeliverySite(
        @Body body: RequestBody
    ): Response<DataResponse<List<SiteEntity>>>

    @POST("truck/transaction/manual-load")
    suspend fun doCreateManualLoad(
        @Body body: RequestBody
    ): Response<DataResponse<CreateTransactionResponse>>

    @POST("truck/transaction/off-load")
    suspend fun doClearInventory(
        @Body body: RequestBody
    ): Response<DataResponse<CreateTransactionResponse>>

    @POST("tank/unlock")
    suspend fun doUnLockTank(
        @Body body: RequestBody
    ): Response<DataResponse<TankLoginResponse>>

    @POST("truck/shift-summary")
    suspend fun getShiftSummary(
        @Body body: RequestBody
    ): Response<DataResponse<ShiftSummaryResponse>>

    @POST("user/transaction-histories")
    suspend fun getTransactionHistory(
        @Body body: RequestBody
    ): Response<DataResponse<HistoryResponse>>

    /**
     * DataResponse<Any> leaves the payload untyped, so only the envelope itself is usable.
     */
    @POST("device/errorlog")
    suspend fun submitDeviceLog(@Body body: RequestBody): Response<DataResponse<Any>>

    /**
     * Shares the fc_api/ prefix with getFCToken rather than the user/, tank/ or truck/ groups.
     */
    @POST("fc_api/get-quote")
    suspend fun submidQuite(@Body body: RequestBody): Response<DataResponse<Boolean>>

    @POST("truck/site/get-pumps")
    suspend fun getDeliveryPump(@Body body: RequestBody): Response<DataResponse<TankListResponse>>

    /**
     * Both header values are non-null Strings, so each request always carries an Authorization and
     * an app-token header beside the body.
     */
    @POST("fc_api/generate-token")
    suspend fun getFCToken(
        @Header("Authorization") authToken: String,
        @Header("app-token") appToken: String,
        @Body body: RequestBody
    ): Response<DataResponse<APITokenResponse>>

    @POST("device/get-latest-package")
    suspend fun getLatestPackage(@Body body: RequestBody): Response<DataResponse<PackagesVersionResponse>>

    /**
     * The method name and the path differ: a PIN-length lookup posts to user/app-settings.
     */
    @POST("user/app-settings")
    suspend fun getUserPINLength(@Body body: RequestBody): Response<DataResponse<UserPINLengthResponse>>

    @POST("user/send-sms-authenticate-tank-login")
    suspend fun doUserTankLoginSendSMS(@Body body: RequestBody): Response<DataResponse<AuthenticateResponse>>

    @POST("user/update-settings")
    suspend fun doUpdateUserAppSettings(@Body body: RequestBody): Response<DataResponse<UpdateSettingResponse>>

    @POST("device/update-firmware")
    suspend fun updateFirmware(@Body body: RequestBody): Response<DataResponse<Boolean>>

    @POST("truck/mobile-sites")
    suspend fun getTruckSite(@Body body: RequestBody): Response<DataResponse<List<TruckMobileEntity>>>

    @POST("user/site/list")
    suspend fun getUserSiteList(@Body body: RequestBody): Response<DataResponse<List<LocationModel>>>

    @POST("truck/site/get-tanks")
    suspend fun getTankSite(@Body body: RequestBody): Response<DataResponse<List<TankEntity>>>

    @POST("truck/product/list")
    suspend fun getTruckProductList(@Body body: RequestBody): Response<DataResponse<List<ProductEntity>>>

    /**
     * A GET with no parameters, so nothing but the fixed path comes from this declaration, and the
     * country list parses straight into the envelope.
     */
    @GET("user/countries")
    suspend fun getCountriesList(): Response<DataResponse<List<CountriesModel>>>

    /**
     * The menu's "notify admin" report: the site, the driver's note and an optional photo as a
     * multipart form. The caller reads the raw envelope (status, error.msg, error.code).
     */
    @Multipart
    @POST("user/report-problem")
    suspend fun doReportProblem(@Part parts: List<MultipartBody.Part>): Response<ResponseBody>
}
