/*
 * Adds client, encoding and token headers to every outgoing request, times the call with a
 * Firebase trace, and decodes gzip bodies of successful responses. Any exception during the call
 * becomes a synthetic response with code 701 instead of being thrown. intercept builds the new
 * request, proceeds, logs the result through FirebaseLogEvents and then hands the response to
 * isGzipped and unzip. The API_RESPONSE trace is started once per call and stopped on every return
 * path: success, error status or exception.
 */
package android.fuelcloud.api.network

import android.content.Context
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.FireBaseTraceEvent
import android.fuelcloud.firebase.FirebaseLogEvents
import android.fuelcloud.utils.BUILD_VERSION_NAME
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.UtilsSharePreference
import android.os.Build
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.GzipSource
import okio.buffer

class GzipInterceptor(private val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        // USE API TIME
        val mFirebaseTrace = FireBaseTraceEvent
        mFirebaseTrace.startTrace(FireBaseEvent.API_RESPONSE)

        val starTime = System.currentTimeMillis()
        val request1: Request = chain.request()
        try {
            val builder = request1.newBuilder()

            // OkHttp only decompresses transparently when it adds Accept-Encoding itself, so with
            // the header set here the body arrives compressed and unzip has to decode it.
            builder.addHeader("Accept-Encoding", "gzip")
            // header() replaces any existing value, while addHeader() appends another one.
            builder.header("build-version", BUILD_VERSION_NAME)
            builder.header("os", "Android ${Build.VERSION.SDK_INT}")
            val sharedPreferencesStorage = UtilsSharePreference.sharedPreferencesStorage(context)
            val method = request1.method
            if (method == "POST")
            {
                builder.addHeader("Accept", "application/json")
                builder.addHeader("Connection", "close")
                builder.addHeader("Transfer-Encoding", "chunked")
            }

            // TOKEN
            val sessionToken = UtilsSharePreference.getUserToken(context)
            // Empty stored tokens are left out, so unauthenticated calls carry no token header.
            if (sessionToken.isNotEmpty()) {
                builder.addHeader("Session-Token", sessionToken)
            }
            val fcToken = sharedPreferencesStorage.getString("com.fuelcloud.android.fctoken")
            if (fcToken.isNotEmpty()) {
                builder.addHeader("fc-api-token", fcToken)
            }

            val response = chain.proceed(builder.build())
            FirebaseLogEvents.captureApiError(builder.build(), response, starTime)

            // Only successful responses are decoded; error responses are returned with their body
            // as the server sent it.
            var newResponse = if (response.isSuccessful) {
                mFirebaseTrace.stopTrace(FireBaseEvent.API_RESPONSE)


                if (isGzipped(response)) unzip(response) else response
            } else {
                mFirebaseTrace.stopTrace(FireBaseEvent.API_RESPONSE)
                response
            }
            return newResponse
        } catch (e: Exception) {
            mFirebaseTrace.stopTrace(FireBaseEvent.API_RESPONSE)

            e.printStackTrace()
            DebugLog.e("API Exception: " + e.message)

            // The bandwidth check runs only when a current NetworkHelper exists.
            NetworkHelper.currentHelper?.measureNetworkBandwidth()

            // Synthetic response with code 701 so callers can tell a transport failure apart
            val res = Response.Builder().request(request1)
                .protocol(Protocol.HTTP_1_1)
                .code(701)
                .message(e.message ?: "")
                .body("{$e}".toResponseBody(null))
                .build()

            // For example, a SocketTimeoutException with message "timeout" yields code 701,
            // message "timeout" and body "{java.net.SocketTimeoutException: timeout}", which is
            // what callers and the Firebase log see.
            FirebaseLogEvents.captureApiError(request1, res, starTime)

            return res
        }

    }

    fun unzip(response: okhttp3.Response): okhttp3.Response {
        // Without a body there is nothing to decode, so the response is returned unchanged.
        // Otherwise the whole body is read into memory and decoded as UTF-8.
        val body = response.body ?: return response
        val gzipSource = GzipSource(body.source())
        val bodyString = gzipSource.buffer().use { it.readUtf8() }

        val responseBody = bodyString.toResponseBody(response.body?.contentType())
        // Content-Encoding and Content-Length describe the compressed bytes, so both are dropped
        // to match the decoded body.
        val strippedHeaders =
            response.headers.newBuilder().removeAll("Content-Encoding").removeAll("Content-Length")
                .build()
        return response.newBuilder().headers(strippedHeaders).body(responseBody)
            .message(response.message).build()
    }

    fun isGzipped(response: okhttp3.Response): Boolean {
        // The comparison is exact and case-sensitive, so values such as "GZIP" or "gzip, br" are
        // not treated as gzipped.
        return (response.header("Content-Encoding") != null) && response.header("Content-Encoding")
            .equals("gzip")
    }
}
