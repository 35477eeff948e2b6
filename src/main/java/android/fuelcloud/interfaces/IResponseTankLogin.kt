package android.fuelcloud.interfaces

import android.fuelcloud.databases.UserEntity
import org.json.JSONObject

/**
 * Handle login tank response
 */
interface IResponseTankLogin {
    /** When start login tank */
    fun beginLogin(user: UserEntity?)

    /** When successfully  */
    fun loginSuccess(user: UserEntity?, json: JSONObject?)

    /** When connect and login tank got an error */
    fun responseError(
        errorCode: Int? = 0, httpCode: Int? = 0, message: String? = "",
        offlineTransactionLimit: Int? = 3,
        offlineTransactionCount: Int? = 0,
        listSchedule: List<*>? = null
    )

    /** When begin connect device to server */
    fun startConnectDevice()
    /** When begin connect WIFI */
    fun startConnectWifi()

    /** when skip update OS  */
    fun forceUpdateOS(user: UserEntity?)

    /** When skip update FW */
    fun forceUpdateFW(user: UserEntity?)

    /** When update success, device will get snapshot again with status,mode update */
    fun updateSuccess()

    /**
     * Takes no arguments, so any state needed for the retry stays with the implementer.
     */
    fun retryCallAPI()

    /** progress update for download */
    fun progressUpdate(progress: Int?, percent: Float?)
}
