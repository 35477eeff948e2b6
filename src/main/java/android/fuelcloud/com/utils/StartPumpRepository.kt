/*
 * Starts a pump and records the fuel transaction. startPumpDevice is the entry point. It checks
 * the k-factor state, gets the last location, builds the transaction JSON with
 * createTransactionJson, then either creates the transaction on the server through
 * callApiStartPump or, when offline, goes straight to sendStartPumpCommand. Results reach the
 * caller only through IResponseStartPump callbacks. StartPumpEvent.instance is a shared metrics
 * object that every step writes to: initData resets it at the start, and endStartPump closes it on
 * the server-failure and device-response paths. submitTrans is separate: it uploads one stored
 * transaction and updates its row in the local database.
 */
package android.fuelcloud.com.utils

import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.api.resmodel.CreateTransactionResponse
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.databases.VehicleEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.fcdevices.FCDeviceScan
import android.fuelcloud.firebase.FireBaseEvent
import android.fuelcloud.firebase.FireBaseTraceEvent
import android.fuelcloud.firebase.StartPumpEvent
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.IResponseStartPump
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.CheckSubmitTransactions
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.getPrefixWifi
import android.fuelcloud.utils.getVolumeLcr
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps no mutable state of its own. Driver, relay and target are read from UserRepository, and
 * the pump service from FuelCloudApp.instance.
 */
class StartPumpRepository(
    private val fusedLocationClient: FusedLocationProviderClient,
    private val appDatabase: AppDatabase,
) {
    /**
     * Reports through select. A null argument means the transaction was not sent or its row was
     * deleted; the entity means its row was marked sent. When needSubmit returns false, select is
     * never called, so a caller waiting on it gets no answer.
     */
    suspend fun submitTrans(
        entity: TransactionEntity,
        json: JSONObject? = null,
        select: ResponseSelect<TransactionEntity?>? = null
    ) {
        // While offline nothing is touched; the caller just receives null.
        if (!NetworkHelper.netAvailable) {

            select?.onSuccess(null)
            return
        }
        // needSubmit is consulted per transaction id before any network call, so a declined id
        // ends here silently.
        if (!CheckSubmitTransactions.needSubmit(entity.id)) {
            return
        }
        // A new API helper is built from the application instance on every call.
        val mAPIHelper = APIHelperImp(NetworkModule.provideApiHelper(FuelCloudApp.instance))
        when (mAPIHelper.doSubmitTransaction(entity, json).status) {
            StatusApi.SUCCESS -> {

                //Transaction with an all-zero serial is removed instead of marked as sent
                if (entity.serial == "0000000000000000") {
                    appDatabase.transactionDao().delete(entity)
                    select?.onSuccess(null)
                    return
                }

                // The flag is set in memory first and then persisted, so the stored row and the
                // object handed to select agree.
                entity.sendToServer = true
                appDatabase.transactionDao().update(entity)
                select?.onSuccess(entity)
                return
            }

            else -> {
                // On a non-success status with the network still up, submitTrans re-enters with
                // the same arguments, which passes needSubmit again before resubmitting.
                if (NetworkHelper.netAvailable) {
                    //retry to send server
                    submitTrans(entity, json, select)
                    return
                }
                // Retrying stops only once the network is reported down; the id is then passed to
                // removeTranIS and the caller gets null.
                CheckSubmitTransactions.removeTranIS(entity.id)
                select?.onSuccess(null)
                return
            }
        }
    }

    /**
     * Builds the create-transaction body. volumeLimitAll starts at the 9999999.0 sentinel, meaning
     * no limit. For drivers it is narrowed to the minimum of the preset, the vehicle capacity and
     * the remaining amount. The JSONObject.put calls with null values remove the key, so a null
     * relay, driver or pump service simply leaves those keys out.
     */
    fun createTransactionJson(
        presetValue: Double,
        presetUnit: String,
        location: Location?,
        relayEntity: RelayEntity?,
        targetPump: Any?,
        driverEntity: UserEntity?,
        startTotalizer: Double,
        volumeLimit: String?,
    ): JSONObject {
        // Example: preset 50, capacity 40 and an amount limit with remain 30 give min(50, 40, 30)
        // = 30.0, which is written as volume_limit.
        var volumeLimitAll = 9999999.0
        val json = JSONObject()
        try {

            val arrFields = JSONArray()
            val arrCustomFieldsAll = JSONArray()

            json.put("device_id", relayEntity?.deviceID)

            json.put("tank_unit", relayEntity?.tankEntity?.getInventoryUnit)
            // Limits, preset keys and the vehicle or destination ids apply only when driverType is
            // 1 or the role is "Driver". Everyone else gets the fixed vehicle_id "999999" and no
            // limit keys.
            if (driverEntity?.driverType == 1 || driverEntity?.roles == "Driver") {
                // A preset of zero or less keeps the sentinel. A preset of 12000000 is capped to
                // 9999999.0, which then also counts as no limit at the check below.
                volumeLimitAll =
                    if (presetValue > 0) Math.min(9999999.0, presetValue) else 9999999.0

                //Preset value limit
                if (volumeLimit != null) {
                    json.put("preset_value", volumeLimit)
                    json.put("preset_unit", presetUnit)
                }
                //vehicle limit
                if (targetPump is VehicleEntity) {
                    // Capacity is converted to the tank's inventory unit before it is compared, so
                    // the minimum is taken in a single unit.
                    if (targetPump.capacity != null && targetPump.capacity!! > 0) {
                        volumeLimitAll =
                            Math.min(
                                volumeLimitAll,
                                targetPump.getCapacityByUnit(relayEntity?.tankEntity?.getInventoryUnit)
                            )
                    }
                    //remaining amount limit
                    getLimitsData(driverEntity, relayEntity, relayEntity?.tankEntity?.getInventoryUnit)?.let { vehicleLimit ->
                        if (vehicleLimit.type == "amount") {
                            volumeLimitAll = min(vehicleLimit.remain!!.toDouble(), volumeLimitAll)
                        }
                    }

                    json.put("vehicle_id", targetPump.id)
                } else {
                    //destination id (if target_pump is Tank)
                    if (targetPump is TankEntity) {
                        val destination = JSONObject()
                        destination.put("destination_id", targetPump.id)
                        arrFields.put(destination)

                        //vehicle id == 999999
                        json.put("vehicle_id", "999999")
                        json.put("destination_id", targetPump.id)
                        StartPumpEvent.instance.put("tank_transfer", true)

                    } else {
                        StartPumpEvent.instance.put("tank_transfer", false)
                    }


                }
                //volume limit
                if (volumeLimitAll != 9999999.0) {
                    json.put("volume_limit", volumeLimitAll)
                }
            } else {
                json.put("vehicle_id", "999999")
            }
            json.put("type", 1)
            json.put("driver_id", driverEntity?.id)
            json.put("tank_id", relayEntity?.tankEntity?.id)
            json.put("offline", 0)
            // group_id is null when the pump service or its active pump is missing, and the null
            // put then omits the key.
            json.put(
                "group_id",
                FuelCloudApp.instance.pumpService?.pumpActivate?.pumpActivateEntity?.mGroupId
            )

            json.put("shift_id", "")

            // source is decided here. A non-VeriFone relay sends tank_info with price and tax and
            // is labelled "LCR" or "CloudBox". A VeriFone relay or a null relay is labelled
            // "Verifone" and gets no tank_info.
            if (relayEntity != null && !relayEntity.isVeriFone) {
                val tank = JSONObject()
                tank.put("price", relayEntity.tankEntity?.price)
                tank.put("tax", relayEntity.tankEntity?.taxRatePerUnit)
                json.put("tank_info", tank)

                // Only LCR relays carry pump_info.start_totalizer, the device reading that
                // startPumpDevice parsed from total_volume.
                if (relayEntity.isLCR) {
                    //From LCR
                    json.put("source", "LCR")
                    val pumpInfo = JSONObject()
                    pumpInfo.put("start_totalizer", startTotalizer)
                    json.put("pump_info", pumpInfo)
                } else {
                    json.put("source", "CloudBox")
                }

            } else {
                //From verifone
                json.put("source", "Verifone")
            }

            //Start Pump Event
            StartPumpEvent.instance.put("tank_offset", relayEntity?.tankOffset)
            StartPumpEvent.instance.put("network_status", "Online")

            json.put("serial", relayEntity?.serial)
            json.put("tank_offset", relayEntity?.tankOffset)
            json.put("unit", relayEntity?.unit)
            json.put("port", relayEntity?.port)
            json.put("mode", "Online")

            if (location != null) {
                json.put("latitude", location.latitude)
                json.put("longitude", location.longitude)
            }
            // Each answered field adds an {id: answer} object to "fields" next to any destination
            // entry; a field with a null id still adds an empty object. Every field, answered or
            // not, is described in full in custom_fields.
            for (field in driverEntity?.fields ?: ArrayList()) {
                DebugLog.e("Field:" + field.label + " ||Value:" + field.answer)

                if (!field.answer.isNullOrEmpty()) {
                    val customFieldOld = JSONObject()
                    field.id?.let { id ->
                        field.answer?.let { ans ->
                            customFieldOld.put(id, ans)
                        }
                    }

                    arrFields.put(customFieldOld)
                }

                //Custom Fields
                val customFields = JSONObject()
                customFields.put("id", field.id)
                customFields.put("label", field.label)
                customFields.put("status", field.status)
                customFields.put("field_type", field.fieldType)
                customFields.put("target_type", field.targetType)
                customFields.put("required", field.required)
                customFields.put("is_printed", field.mPrinted)
                customFields.put("is_ask_network_pump", field.mAskNetworkPump)
                customFields.put("is_ask_internal_pump", field.mAskInternalPump)
                customFields.put("column_name", field.columnName)
                arrCustomFieldsAll.put(customFields)
            }
            json.put("fields", arrFields)
            json.put("custom_fields", arrCustomFieldsAll)


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return json
    }


    /**
     * The server call counts as a success only when the status is SUCCESS, transactionId is
     * non-empty and isActivate is null. On success the device command JSON is built and sent.
     * Otherwise codes 701 and 405 are retried, a few codes clear local relay data, and the
     * callback gets FAILED.
     */
    suspend fun callApiStartPump(
        presetUnit: String = "",
        volumeLimit: String? = null,
        jsonAll: JSONObject,
        relayEntity: RelayEntity?,
        deviceInfo: JSONObject?,
        driverEntity: UserEntity?,
        location: Location?,
        retry: Int = 0,
        pump: IResponseStartPump,
        targetPump: Any? = UserRepository.mCurrentTargetPump
    ) {
        val mAPIHelper = APIHelperImp(NetworkModule.provideApiHelper(FuelCloudApp.instance))
        // Adds the "user/" path prefix only while AppSettings.isCheckLogeed is true.
        val userPrefix = if (AppSettings.isCheckLogeed) "user/" else ""
        val userResult = mAPIHelper.doCreateTransaction(
            userPrefix = userPrefix,
            jsonAll,
            relayEntity?.tankEntity?.mIsMobilePump() == true,
            deviceInfo,
            getPrefixWifi(relayEntity?.isCB2 == true),
            listBled = FCDeviceScan.listBluetoothBLE
        )
        // The inactivity timer is refreshed after every create attempt, including retries.
        FuelCloudApp.instance.pumpService?.updateInActivateTime()
        val transaction = userResult.data

        if (userResult.status == StatusApi.SUCCESS
            && !transaction?.transactionId.isNullOrEmpty()
            && transaction?.isActivate == null
        ) {
            //call device
            val customFields = if (relayEntity != null) {
                createJsonStartPump(
                    jsonAll,
                    driverEntity?.fields ?: ArrayList(),
                    transaction?.transactionId
                )
            } else {
                null
            }

            // The preset is copied into the device command as well, so the pump receives the same
            // preset_value and preset_unit as the server.
            if (volumeLimit != null) {
                customFields?.put("preset_value", volumeLimit)
                customFields?.put("preset_unit", presetUnit)
            }
            return sendStartPumpCommand(
                customFields,
                driverEntity,
                targetPump,
                relayEntity,
                location,
                pump,
            )
        }

        // The error code is isActivate when present, otherwise the API error code, otherwise 701.
        // Example: a SUCCESS status with an empty transactionId and no error resolves to 701 and
        // is retried.
        val errorCode = transaction?.isActivate
            ?: userResult.error?.code ?: 701
        val errorMsg = userResult.error?.msg
        // retry goes 0, 1, 2. That allows at most three create calls, waiting 2500 ms before each
        // of the second and third, about 5 s in total.
        if ((errorCode == 701 || errorCode == 405) && retry < 2) {
            DebugLog.e("Call API CreateTransaction:" + errorCode + "||Retry:" + retry)
            delay(2500)
            return callApiStartPump(
                presetUnit,
                volumeLimit,
                jsonAll,
                relayEntity,
                deviceInfo,
                driverEntity,
                location,
                retry + 1,
                pump,
                targetPump
            )
        }

        // Local cleanup by code: 1007 deletes every relay, 102 deletes the relays of this tank,
        // and 3010 deletes the driver's restricted relay logins. Other codes change nothing here.
        when (errorCode) {

            1007 -> {
                appDatabase.relayDao().deleteAllRelay()
            }

            102 -> {
                relayEntity?.tankEntity?.id?.let { tankId ->
                    appDatabase.relayDao().deleteTankID(tankId)
                }
            }

            //Restricted device
            3010 -> {
                driverEntity?.id?.let {
                    appDatabase.relayLoginDao().deleteRelayRestrictedByUserID(it)
                }
            }
        }

        // The metric is closed with the server message before the caller hears about the failure;
        // the caller gets an empty string when there is no message.
        StartPumpEvent.instance.endStartPump(false, userResult.error?.msg)
        return pump.response(
            ResponseError.FAILED,
            null,
            errorCode,
            errorMsg ?: ""
        )
    }

    /**
     * Hands the command to the pump service together with the database. If pumpService is null the
     * lambda never runs, so callbacks receives no response.
     */
    fun sendStartPumpCommand(
        json: JSONObject?,
        driverEntity: UserEntity?,
        targetPump: Any?,
        relayEntity: RelayEntity?,
        location: Location?,
        callbacks: IResponseStartPump,
    ) {
        FuelCloudApp.instance.pumpService?.startPumpDevice(
            relayEntity,
            json ?: JSONObject(),
            targetPump,
            driverEntity,
            location,
            appDatabase
        ) { pumpResponse, error, message, _ ->

            DebugLog.writeInstabugLog("startPumpDevice:$pumpResponse ||error:$error ||message:$message")
            // On success the returned transaction id is read from the same JSON that was sent.
            // optString yields an empty string when trans_id is absent, and null only when json
            // itself is null.
            if (pumpResponse == ResponseError.SUCCESS) {
                StartPumpEvent.instance.endStartPump(true)
                val transId = json?.optString("trans_id")
                return@startPumpDevice callbacks.response(ResponseError.SUCCESS, transId, 0, null)
            }
            // The device error is recorded before endStartPump, so the closed metric includes it.
            StartPumpEvent.instance.put("error_code", error)
            StartPumpEvent.instance.endStartPump(false, message)
            return@startPumpDevice callbacks.response(
                pumpResponse,
                json?.optString("trans_id"),
                error,
                message
            )

        }
    }

    /**
     * Reports SUCCESS without querying the device for LCR, VeriFone and demo relays, for
     * driverType 1 or 2, or when checkKFactor is false. Otherwise getTankInfo decides the outcome,
     * and only DIFFERENT_KFACTOR_ERROR, TANK_ALREADY_IN_USE and ERROR_SD_CARD_UNAVAILABLE block
     * the start; any other error is reported as SUCCESS.
     */
    fun checkKfactorChange(
        scope: CoroutineScope,
        checkKFactor: Boolean,
        driverEntity: UserEntity?,
        relayEntity: RelayEntity?,
        callbacks: IResponseStartPump
    ) {
        //Check change kfactor
        if (relayEntity?.isLCR == true || relayEntity?.isVeriFone == true || relayEntity?.isDemoPump == true || driverEntity?.driverType == 1 || driverEntity?.driverType == 2 || !checkKFactor) {
            return callbacks.response(ResponseError.SUCCESS, null, errorCode = 0, msg = "")
        } else {
            // The elvis branch runs whenever this let evaluates to null. That covers a null relay,
            // and also a null pumpService, since pumpService?.getTankInfo then yields null.
            relayEntity?.let { relay ->
                FuelCloudApp.instance.pumpService?.getTankInfo(
                    relay.relayId, relay.tankOffset, object :
                        IResponseCommand<JSONObject> {
                        override fun response(
                            pumpResponse: ResponseError,
                            json: JSONObject?,
                            errorCode: Int?
                        ) {
                            if (pumpResponse == ResponseError.SUCCESS) {
                                callbacks.response(ResponseError.SUCCESS, null, errorCode = 0, msg = "")
                            } else if (pumpResponse == ResponseError.DIFFERENT_KFACTOR_ERROR || pumpResponse == ResponseError.TANK_ALREADY_IN_USE || pumpResponse == ResponseError.ERROR_SD_CARD_UNAVAILABLE) {
                                callbacks.response(pumpResponse, null, errorCode = errorCode, msg = null)
                            } else {
                                callbacks.response(ResponseError.SUCCESS, null, errorCode = 0, msg = "")
                            }
                        }
                    }
                )
            } ?: callbacks.response(ResponseError.SUCCESS, null, errorCode = 0, msg = "")
        }
    }

    /**
     * Entry point of the flow. If the k-factor check fails, its result is forwarded and nothing
     * more happens. On success the location is fetched, the JSON is built, and an IO coroutine
     * either calls the server or, when offline, sends the device command with an empty transaction
     * id.
     */
    fun startPumpDevice(
        presetValue: Double = 0.0,
        presetUnit: String = "",
        volumeLimit: String? = null,
        checkKFactor: Boolean = false,
        viewModelScope: CoroutineScope,
        callbacks: IResponseStartPump
    ) {

        // Driver, relay and target are read once here, so later changes in UserRepository do not
        // affect a start already under way.
        val mDriverEntity = UserRepository.driverTankLogin
        val mRelayLogin = UserRepository.mCurrentRelayLogin
        val mCurrentTargetPump = UserRepository.mCurrentTargetPump

        FireBaseTraceEvent.startTrace(FireBaseEvent.START_PUMP)

        //Start Pump Event
        val startPumpTraceMetric = StartPumpEvent.instance
        // initData runs before any put, so values from an earlier start attempt are not mixed into
        // this one.
        startPumpTraceMetric.initData()
        startPumpTraceMetric.userUpdate = mDriverEntity
        startPumpTraceMetric.put("serial", mRelayLogin?.serial)

        //Check change kfactor
        checkKfactorChange(viewModelScope, checkKFactor, mDriverEntity, mRelayLogin, object :
            IResponseStartPump {
            override fun response(pumpResponse: ResponseError, transId: String?, errorCode: Int?, msg: String?) {
                if (pumpResponse == ResponseError.SUCCESS) {
                    FuelCloudApp.instance.pumpService?.updateInActivateTime()

                    //Get location
                    CoroutineScope(Dispatchers.Main).launch {
                        StartPumpEvent.instance.put(StartPumpEvent.TIMESTAMP_GET_LOCATION, System.currentTimeMillis())
                        // The error argument is ignored and locationResult may be null. In that
                        // case lat_long is recorded as "null-null" and the JSON has no latitude or
                        // longitude.
                        getLastLocation(fusedLocationClient, FuelCloudApp.instance, { error, locationResult ->
                            val deviceInfo = FuelCloudApp.instance.pumpService?.getDeviceInfo(mRelayLogin?.relayId)

                            //Start Pump Event
                            val locationEvent = StartPumpEvent.instance
                            locationEvent.logTime("duration_get_location", StartPumpEvent.TIMESTAMP_GET_LOCATION)
                            locationEvent.put("lat_long", "${locationResult?.latitude}-${locationResult?.longitude}")
                            locationEvent.putDeviceInfo(deviceInfo)
                            locationEvent.put("volume_limit", volumeLimit)
                            FuelCloudApp.instance.pumpService?.updateInActivateTime()

                            //start pump
                            DebugLog.e("Have Location Create Transaction JSON")

                            // total_volume from the device info is parsed into the start
                            // totalizer, which createTransactionJson writes only for LCR relays.
                            val startTotalizer = getVolumeLcr(deviceInfo?.optString("total_volume"))
                            val json = createTransactionJson(
                                presetValue,
                                presetUnit,
                                locationResult,
                                mRelayLogin,
                                mCurrentTargetPump,
                                mDriverEntity,
                                startTotalizer,
                                volumeLimit
                            )
                            //call api
                            CoroutineScope(Dispatchers.IO).launch {
                                DebugLog.e("call Api Start Pump")

                                // Connectivity is checked here in the IO coroutine, after the
                                // location was obtained, not when the start was requested.
                                if (NetworkHelper.netAvailable) {
                                    return@launch callApiStartPump(
                                        presetUnit,
                                        volumeLimit,
                                        json,
                                        mRelayLogin,
                                        deviceInfo,
                                        mDriverEntity,
                                        locationResult,
                                        pump = callbacks,
                                        targetPump = mCurrentTargetPump
                                    )
                                }

                                // Offline there is no server transaction, so the device command is
                                // built with an empty transaction id and sent directly.
                                val customFields = if (mRelayLogin != null) {
                                    createJsonStartPump(json, mDriverEntity?.fields ?: ArrayList(), "")
                                } else {
                                    null
                                }

                                if (volumeLimit != null) {
                                    customFields?.put("preset_value", volumeLimit)
                                    customFields?.put("preset_unit", presetUnit)
                                }

                                sendStartPumpCommand(customFields, mDriverEntity, mCurrentTargetPump, mRelayLogin, locationResult, callbacks)
                            }
                        }, startPump = true)
                    }
                    //end check get location
                } else {
                    DebugLog.e("startPumpDevice - Error:$pumpResponse")
                    callbacks.response(pumpResponse, null, errorCode = errorCode, msg = msg)
                }
            }
        })
    }
}
