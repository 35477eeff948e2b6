/*
 * Base for API repositories: it holds an APIService that resetApiServer can rebuild, builds JSON
 * request bodies, and maps Retrofit responses to ResponseApi. A tank-list body from
 * buildRequestGetTankList can be enriched in place by addInformationDevice. returnResponse turns a
 * raw Response into success or one of two error statuses.
 */
package android.fuelcloud.com.data.repository

import android.fuelcloud.api.APIService
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.api.resmodel.DataResponse
import android.fuelcloud.api.resmodel.ErrorResponse
import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.utils.APP_PUSH_TOKEN
import android.fuelcloud.utils.APP_UUID
import android.fuelcloud.utils.BUILD_VERSION_CODE
import android.fuelcloud.utils.BUILD_VERSION_NAME
import android.fuelcloud.utils.MODEL_DEVICE
import android.fuelcloud.utils.PORTAL_ID
import android.fuelcloud.utils.TYPE
import android.fuelcloud.utils.NetworkHelper
import android.location.Location
import android.os.Build

import java.util.Locale

import okhttp3.MediaType.Companion.toMediaType

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

abstract class BaseRepository(
    var apiService: APIService
) {
    val mediaType = "application/json; charset=utf-8".toMediaType()
    var mAPIToken = ""

    fun buildRequestGetTankList(mLastLocation: Location?, mPhones: JSONArray?): JSONObject {
        // lat/lng are added only when a location is known and mobile only when phones are given,
        // while wifi_ssid and radius are always present; with both inputs null the body has just
        // those two keys.
        val jsonObject = JSONObject()
        mLastLocation?.also {
            jsonObject.put("lat", it.latitude)
            jsonObject.put("lng", it.longitude)
        }
        mPhones?.also {
            jsonObject.put("mobile", it)
        }
        jsonObject.put("wifi_ssid", NetworkHelper.mCurrentWifiName)
        jsonObject.put("radius", 1609)
        return jsonObject
    }

    fun addInformationDevice(body: JSONObject?) {
        // Mutates the given object in place and does nothing for null; a JSONException is caught
        // and printed, so fields put before it stay in the body.
        body?.also {
            try {
                val device = JSONObject()
                device.put("os", "Android " + Build.VERSION.SDK_INT)
                device.put("type", TYPE)
                device.put("build_version", BUILD_VERSION_NAME)
                device.put("build_number", BUILD_VERSION_CODE)
                device.put("model", MODEL_DEVICE)
                it.put("device", device)
                it.put("lang", Locale.getDefault().language)
                it.put("app_uuid", APP_UUID)
                it.put("push_token", APP_PUSH_TOKEN)
                it.put("portal_id", PORTAL_ID)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun <T> returnResponse(data: Response<DataResponse<T>>): ResponseApi<T> {
        return when {
            // Any non-2xx response becomes ERROR_SERVER carrying the raw error body, before the
            // parsed body is examined.
            !data.isSuccessful -> {
                ResponseApi.error(StatusApi.ERROR_SERVER, data.errorBody(), null, null)
            }
            data.body()?.status == true -> {
                // The cast is unchecked because of type erasure, so a wrong data type surfaces
                // only where the caller uses the value, and null data passes through as null.
                ResponseApi.success(data.body()?.data as T, null)
            }
            else -> {
                // Reached for a 2xx response whose status is false or missing, including a null
                // body, which gives a null error.
                ResponseApi.error(StatusApi.ERROR, null, data.body()?.error, null)
            }
        }
    }

    fun serverErrorResponse(): ErrorResponse {
        // Builds a fixed "Server Error" response with code 701.
        return ErrorResponse("Server Error", 701, null)
    }

    fun resetApiServer() {
        // Replaces apiService with a freshly built instance; code holding the old reference keeps
        // using it, and mAPIToken is left unchanged.
        apiService = NetworkModule.provideRetrofit(FuelCloudApp.instance).create(
            APIService::class.java
        )
    }
}
