/*
 * Wraps an API call's result as a status, a typed payload, an error body and an optional refreshed
 * token, and the companion builds either case.
 */
package android.fuelcloud.api.resmodel

import okhttp3.ResponseBody

data class ResponseApi<T>(
    val status: StatusApi?,
    val data: T?,
    val error: ErrorResponse?,
    val refreshToken: SmsAuthenticateResponse?
) {
    companion object {
        fun <T> success(data: T, refreshToken: SmsAuthenticateResponse?): ResponseApi<T> {
            return ResponseApi(StatusApi.SUCCESS, data, null, refreshToken)
        }

        fun <T> error(
            status: StatusApi?,
            data: ResponseBody?,
            responseError: ErrorResponse?,
            refreshToken: SmsAuthenticateResponse?
        ): ResponseApi<T> {
            // An error result never carries typed data and keeps the status and error exactly as
            // passed.
            return ResponseApi(status, null, responseError, refreshToken)
        }
    }
}
