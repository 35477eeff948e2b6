package android.fuelcloud.com.data.repository

import android.fuelcloud.api.APIService
import android.fuelcloud.api.resmodel.CreateTransactionResponse
import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.createJsonStartPump
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.utils.toRequestBody
import android.location.Location

import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OffloadRepository(apiService: APIService) : BaseRepository(apiService) {

    /**
     * call api to get tank for the site
     * @param location device's location
     * @param tanksRelay device's tank activate
     * @return ResponseApi
     */
    suspend fun getTanksSite(
        location: Location?,
        tanksRelay: JSONArray?
    ): ResponseApi<*> {
        return try {
            val data = buildRequestGetTankList(location, tanksRelay)
            val location = AppSettings.settingData?.shift?.mSelectTruck?.id
            // With org.json, putting null removes the key, so location_id is left out when no
            // truck is selected.
            data.put("location_id", location)
            addInformationDevice(data)
            val apiService = apiService
            val body = data.toString().toRequestBody(mediaType)
            val response = apiService.getTankSite(body)
            returnResponse(response)
        } catch (e: Exception) {
            // Any failure, including one in the request itself, is reported as ERROR_SERVER with
            // no data.
            ResponseApi.error<Any>(StatusApi.ERROR_SERVER, null, serverErrorResponse(), null)
        }
    }

    /**
     * call api to get tank call offload
     * @param location device'location
     * @param tankId tank id for the tank scan
     * @param isScan tank scan
     * @param message tank scan value
     * @return ResponseApi
     */
    suspend fun getTanksOffload(
        location: Location?,
        tankId: String?,
        isScan: Boolean,
        message: String?
    ): ResponseApi<*> {
        return try {
            val data = JSONObject()
            data.put("source_tank_id", tankId)
            // lat and lng are sent only when a location is known, and value only when message is
            // non-null. A null tankId drops source_tank_id.
            location?.let {
                data.put("lat", location.latitude)
                data.put("lng", location.longitude)
            }
            message?.let {
                data.put("value", message)
            }
            data.put("is_scan", isScan)
            addInformationDevice(data)
            val apiService = apiService
            val body = data.toRequestBody(mediaType)
            val response = apiService.getOffloadTank(body)
            returnResponse(response)
        } catch (e: Exception) {
            ResponseApi.error<Any>(StatusApi.ERROR_SERVER, null, serverErrorResponse(), null)
        }
    }

    /**
     * Start offload pump to delivery tank
     * Request API to create transaction
     * If create transaction successful => return the data to activate the relay board
     * @param relay device relay
     * @return ResponseApi
     */
    suspend fun startOffloadPump(relay: RelayEntity?): ResponseApi<*> {
        return try {
            resetApiServer()
            val userEntity = AppSettings.userLogin?.user
            // prepare transaction
            val data = JSONObject()
            // A null relay throws here, and the catch turns it into ERROR_SERVER.
            val transaction = createTransactionRequest(userEntity, relay!!)

            data.put("transaction", transaction)
            // add information to call api
            addInformationDevice(data)
            val apiService = apiService
            val body = data.toString().toRequestBody(mediaType)
            // call api create transaction
            val response = apiService.doCreateTransaction("user/", body)
            val transactionResponse = returnResponse(response)

            // Every non-success result is replaced by a generic server error, so the server's own
            // error is not passed on.
            if (transactionResponse.status != StatusApi.SUCCESS) {
                // return error status
                return ResponseApi.error<Any>(
                    StatusApi.ERROR_SERVER,
                    null,
                    serverErrorResponse(),
                    null
                )
            }

            // If the data is not a CreateTransactionResponse, transactionId stays null and the
            // start-pump data is built without it.
            val dataResponse = transactionResponse.data as? CreateTransactionResponse
            val transactionId = dataResponse?.transactionId

            // get user's field
            val listFields = userEntity?.fields ?: arrayListOf()
            // return data start activate relay
            val dataStartPump =
                data.createJsonStartPump(listFields, transactionId)
            ResponseApi.success(dataStartPump, null)
        } catch (e: Exception) {
            ResponseApi.error<Any>(StatusApi.ERROR_SERVER, null, serverErrorResponse(), null)
        }
    }

    /**
     * create the transaction request
     * @param userEntity current user
     * @param deliveryTank tank of delivery pump board
     * @return JSON create by the device's information
     */
    fun createTransactionRequest(
        userEntity: UserEntity?,
        deliveryTank: RelayEntity
    ): JSONObject {
        val data = JSONObject()
        // Only JSONException is caught. A failing put returns the object with just the fields set
        // before it.
        try {
            val location = AppSettings.settingData?.shift?.mSelectTruck?.id
            data.put("delivery_location_id", location)
            data.put("destination_id", deliveryTank.tankEntity?.locationID)
            data.put("device_id", deliveryTank.deviceID)
            data.put("driver_id", userEntity?.id)
            val getGroupId =
                FuelCloudApp.instance.pumpService?.pumpActivate?.pumpActivateEntity?.mGroupId
            data.put("group_id", getGroupId)
            data.put("group_type", "offload")
            data.put("offline", false)
            data.put("port", deliveryTank.port)
            data.put("relay_id", deliveryTank.relayId)
            data.put("serial", deliveryTank.serial)
            // A null or empty shift id is sent as "", so shift_id is always present. Other null
            // fields are dropped from the object.
            data.put(
                "shift_id",
                if (AppSettings.settingData?.shift?.shiftID.isNullOrEmpty()) "" else AppSettings.settingData?.shift?.shiftID
            )
            data.put("tank_id", deliveryTank.tankEntity?.id)
            data.put("tank_offset", deliveryTank.tankOffset)
            data.put("type", 1)
            data.put("unit", deliveryTank.unit)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * get delivery pump list
     * for the selected truck location
     * @return ResponseApi
     */
    suspend fun getPumpsOffload(): ResponseApi<*> {
        return try {
            val data = JSONObject()
            // get selected truck location id
            val location = AppSettings.settingData?.shift?.mSelectTruck?.id
            data.put("location_id", location)
            // add to call api
            addInformationDevice(data)
            val apiService = apiService
            val body = data.toRequestBody(mediaType)
            val response = apiService.getDeliveryPump(body)
            // return response
            returnResponse(response)
        } catch (e: Exception) {
            ResponseApi.error<Any>(StatusApi.ERROR_SERVER, null, serverErrorResponse(), null)
        }
    }
}
