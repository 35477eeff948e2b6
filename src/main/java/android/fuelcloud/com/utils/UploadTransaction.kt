/*
 * Moves finished fuel transactions from a connected device to the server, with the local database
 * as fallback. getAndSubmitAllTransaction connects to the relay. On success, submitErrorLog may
 * upload the device's error log, and startFlowGetAllTransaction clears locally finished records
 * before getAllTransaction reads the device's transaction list. When online, submitTransaction
 * works through that list one item at a time, calling itself again after each step; when offline,
 * every item is stored locally. The run ends in submitFileErrorLog, which optionally uploads a log
 * file and then tears the connection down. The transaction list and CheckSubmitTransactions are
 * shared across the recursive steps.
 */
package android.fuelcloud.com.utils

import android.content.Context
import android.fuelcloud.api.APIHelper
import android.fuelcloud.api.resmodel.StatusApi
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.FieldEntity
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IResponse
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.IState
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.sockets.connections.DeviceManager
import android.fuelcloud.sockets.enums.TypeConnect
import android.fuelcloud.utils.CheckSubmitTransactions
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

//submit all from device to server
fun submitTransaction(
    viewModelScope: CoroutineScope,
    apiService: APIHelper,
    deviceGetTransaction: DeviceManager,
    relayID: String,
    listTransaction: ArrayList<TransactionEntity>,
    deviceInfo: JSONObject?,
    appDatabase: AppDatabase,
    cbSerial: String,
    deviceID: String,
    mContext: Context
) {

    // Each call handles only the head of the list and then calls itself again, so items go out
    // strictly one after another and the shared list shrinks by one per step; on success the next
    // step waits for the device's remove reply.
    viewModelScope.launch(Dispatchers.IO) {
        try{
            // An empty list makes first() throw NoSuchElementException. The catch below turns that
            // into a fresh read of the device, so the loop ends when the device reports no
            // transactions, or when a list ends on an item that was skipped or rejected.
            val transaction = listTransaction.first()

            // A transaction that needSubmit rejects is dropped from the list without being
            // uploaded or removed from the device.
            if(!CheckSubmitTransactions.needSubmit(tranID = transaction.id)){
                DebugLog.e("Transaction Submitted: "+ transaction.id)
                listTransaction.remove(transaction)
                if(listTransaction.isEmpty()){
                    submitFileErrorLog(deviceGetTransaction, deviceInfo, relayID, mContext)
                    return@launch
                }
                submitTransaction(viewModelScope, apiService, deviceGetTransaction, relayID,
                    listTransaction, deviceInfo, appDatabase, cbSerial, deviceID, mContext)

                return@launch
            }

            // An empty deviceID keeps the device id the device reported for this transaction.
            if(deviceID.isNotEmpty())
                transaction.deviceId = deviceID

            // The serial is always overwritten, with "" when the relay had no serial.
            transaction.serial = cbSerial

            val apiResponse = apiService.doSubmitTransaction(transaction, deviceInfo)
            // sendToServer is set before branching, so a failed item handed to saveTransaction
            // carries false.
            transaction.sendToServer = apiResponse.status == StatusApi.SUCCESS

            if(apiResponse.status == StatusApi.SUCCESS){
                // The device copy is removed only after the server accepted it; the callback
                // ignores the error value, so local cleanup and the next step run even if the
                // device reported a failure.
                deviceGetTransaction.sendRemoveTransaction(relayID,
                    transaction.id,
                    object:IResponseCommand<String>{
                        override fun response(error: ResponseError, response: String?, p2: Int?) {
                            CheckSubmitTransactions.removeTranIS(transID = transaction.id)
                            removeTransactionByID(appDatabase, transaction.id)
                            listTransaction.remove(transaction)

                            // There is no empty check here, so after the last accepted item the
                            // next call reaches first() on an empty list and the device is read
                            // again instead of going straight to the log step.
                            submitTransaction(viewModelScope, apiService, deviceGetTransaction, relayID,
                                listTransaction, deviceInfo, appDatabase, cbSerial, deviceID, mContext)
                        }
                    })
            }else{
                // A rejected item gets no remove command, so it stays on the device and comes back
                // on the next read, while a copy is kept locally.
                listTransaction.remove(transaction)
                saveTransaction(viewModelScope, appDatabase, transaction, cbSerial, deviceID)

                if(listTransaction.isEmpty()){
                    submitFileErrorLog(deviceGetTransaction, deviceInfo, relayID, mContext)
                    return@launch
                }
                submitTransaction(viewModelScope, apiService, deviceGetTransaction, relayID,
                    listTransaction, deviceInfo, appDatabase, cbSerial, deviceID, mContext)
            }
        }catch (ex:Exception){
            // Exceptions thrown by the upload call also land here and lead to a fresh read of the
            // device.
            ex.printStackTrace()
            //get all transaction
            getAllTransaction(viewModelScope, appDatabase, deviceInfo, apiService,
                deviceGetTransaction, relayID, cbSerial, deviceID, mContext)
        }

    }


}

/**
 * Reconciles locally finished records with the device. A null or empty list succeeds at once. A
 * count of 0 means the device holds nothing, so the records are only deleted locally. Any other
 * count, including -1 for unknown, sends a remove command per ID. For example, IDs [a, b] with
 * count 3 send two commands before the callback.
 */
fun checkRemoveTransactions(viewModelScope: CoroutineScope,
                            appDatabase: AppDatabase,
                            deviceGetTransaction: DeviceManager,
                            relayID: String, list: List<String>?,
                            transactionCount:Int?, callBack: ResponseSelect<Boolean>){

    if(list.isNullOrEmpty())
        callBack.onSuccess(true)
    else if(transactionCount == 0){
        for (tranID in list){
            removeTransactionByID(appDatabase, tranID)
        }

        callBack.onSuccess(true)
    }else
        viewModelScope.launch(Dispatchers.IO) {
            // A copy is made so removeTransactions can consume it without changing the list it was
            // given.
            val mArrayID = ArrayList<String>()
            mArrayID.addAll(list)

            removeTransactions(viewModelScope, appDatabase, deviceGetTransaction,
                relayID, mArrayID, callBack)
        }

}

/**
 * Removes the head ID from the device and then the local database, and recurses from the reply
 * whatever its error value. The callback always receives true.
 */
fun removeTransactions(viewModelScope: CoroutineScope,
                               appDatabase: AppDatabase,
                               deviceGetTransaction: DeviceManager,
                               relayID: String,
                               arrayID:ArrayList<String>,
                               callBack: ResponseSelect<Boolean>){
    try {
        // On an empty list first() throws and the catch reports success; this is the normal way
        // the loop ends.
        val id = arrayID.first()
        viewModelScope.launch(Dispatchers.IO) {
            deviceGetTransaction.sendRemoveTransaction(relayID, id,
                object: IResponseCommand<String> {
                    override fun response(error: ResponseError, response: String?, p2: Int?) {
                        removeTransactionByID(appDatabase, id)
                        // remove() drops only the first equal entry, so a duplicated ID is sent
                        // once per copy.
                        arrayID.remove(id)
                        removeTransactions(viewModelScope,
                            appDatabase,
                            deviceGetTransaction,
                            relayID,
                            arrayID,
                            callBack)
                    }

                })
        }
    }catch (ex: Exception){
        ex.printStackTrace()
        callBack.onSuccess(true)
    }
}

/**
 * Uploads the device error report only when error_count is above 0. A null report or a missing or
 * zero count answers false at once.
 */
fun submitErrorLog(viewModelScope: CoroutineScope,
                   apiService: APIHelper,
                   relayEntity: RelayEntity,
                   jsonError:JSONObject?,
                   deviceInfo: JSONObject?,
                   deviceGetTransaction: DeviceManager,
                   callBack: ResponseSelect<Boolean>){
    if(jsonError != null && jsonError.optInt("error_count",0)>0){
        viewModelScope.launch(Dispatchers.IO) {
            val apiResponse = apiService.submitDeviceLog(jsonError, deviceInfo, relayEntity)

            if(apiResponse.status == StatusApi.SUCCESS){
                // Device errors are cleared only after the server accepted them, so a failed
                // upload leaves them for the next connection; the reply's error value is not
                // checked before answering true.
                deviceGetTransaction.sendDeleteAllError(relayID = relayEntity.relayId, object:IResponse{
                    override fun response(error: ResponseError, data: String?) {
                        callBack.onSuccess(true)
                    }

                })
            }else
                callBack.onSuccess(false)
        }
    }else
        callBack.onSuccess(false)
}

/**
 * Entry point: connects in GET_TRANSACTION mode. state hears SUCCESS as soon as the socket
 * connects, before any transfer, and FAILED on connection failure; the outcome of the transfer
 * itself is not reported to state.
 */
fun getAndSubmitAllTransaction(viewModelScope: CoroutineScope,
                               appDatabase: AppDatabase,
                               mContext: Context,
                               relayEntity: RelayEntity,
                               apiService: APIHelper,
                               deviceGetTransaction: DeviceManager,
                               state: IState?){
    viewModelScope.launch(Dispatchers.IO) {


        deviceGetTransaction.startConnectDevice(mContext,
            TypeConnect.GET_TRANSACTION,
            relayEntity,
            object :
                CallBackConnectDevice {
                override fun beginConnectWifi() {

                }

                override fun onConnectSocketSuccess() {
                    state?.response(ResponseError.SUCCESS)
                }

                override fun onConnectSuccess(
                    jsonError: JSONObject?,
                    deviceInfo: JSONObject?,
                    list: List<*>?
                ) {
                    submitErrorLog(viewModelScope, apiService, relayEntity, jsonError, deviceInfo, deviceGetTransaction,
                        object:ResponseSelect<Boolean>{
                            // The boolean is ignored, so transactions are fetched whether the log
                            // was uploaded, skipped or failed.
                            override fun onSuccess(b: Boolean) {
                                startFlowGetAllTransaction(viewModelScope, appDatabase,
                                    mContext, relayEntity, apiService, deviceInfo,
                                    deviceGetTransaction)
                            }

                        })
                }

                override fun onFailed(
                    responseError: ResponseError?,
                    actionGet: Int?,
                    alertTitle: String?,
                    alertMessage: String?
                ) {
                    state?.response(ResponseError.FAILED)
                }

            })
    }
}

/**
 * Builds the inputs for reconciliation and then starts the device read once reconciliation has
 * finished.
 */
fun startFlowGetAllTransaction(viewModelScope: CoroutineScope,
                               appDatabase: AppDatabase,
                               mContext: Context,
                               relayEntity: RelayEntity,
                               apiService: APIHelper,
                               deviceInfo: JSONObject?,
                               deviceGetTransaction: DeviceManager){


    // A null or empty relay serial becomes "", and that value is used both for the lookup and for
    // stamping transactions.
    val cbSerial = if(relayEntity.serial.isNullOrEmpty()) "" else relayEntity.serial!!
    val listTranID = appDatabase.transactionDao().getFinishBySerial(cbSerial)

    // The count is read from result.transaction_count. {"result":{"transaction_count":0}} gives 0,
    // while a null deviceInfo, a missing result or a missing key gives -1.
    val transactionCount = if(deviceInfo == null) -1 else
            deviceInfo.optJSONObject("result")?.optInt("transaction_count", -1) ?: -1

    DebugLog.e("TransactionCount:"+transactionCount+
            "|| "+deviceInfo?.optJSONObject("result").toString())

    checkRemoveTransactions(viewModelScope, appDatabase, deviceGetTransaction, relayEntity.relayId,
        listTranID, transactionCount, object:ResponseSelect<Boolean>{
        override fun onSuccess(b: Boolean) {
            // The device id comes from the relay, then from the tank's device, then "". An empty
            // value keeps the id each transaction carries.
            getAllTransaction(viewModelScope, appDatabase, deviceInfo,
                apiService, deviceGetTransaction, relayEntity.relayId, cbSerial,
                relayEntity.deviceID ?: relayEntity.tankEntity?.device?.id ?: "", mContext)
        }
    })

}

/**
 * Reads every transaction from the device; a null result and an empty result are handled the same
 * way. The coroutine uses the scope's own dispatcher.
 */
fun getAllTransaction(viewModelScope: CoroutineScope,
    appDatabase: AppDatabase,
    deviceInfo: JSONObject?,
    apiService: APIHelper,
    deviceGetTransaction: DeviceManager,
    relayID: String,
    cbSerial: String,
    deviceID: String,
    mContext: Context){
    viewModelScope.launch {
        //get all transaction
        deviceGetTransaction.sendGetAllTransaction(relayID,
            object:IResponseCommand<ArrayList<TransactionEntity>?>{
                override fun response(
                    error: ResponseError,
                    result: ArrayList<TransactionEntity>?,
                    p2: Int?
                ) {
                    // Network availability is checked once per read; a drop in the connection
                    // during the submit loop is not seen here.
                    if(NetworkHelper.netAvailable){
                        if(!result.isNullOrEmpty()){
                            submitTransaction(viewModelScope, apiService, deviceGetTransaction,
                                relayID, result, deviceInfo, appDatabase, cbSerial, deviceID, mContext)
                        }else {
                            submitFileErrorLog(deviceGetTransaction, deviceInfo, relayID, mContext)
                        }
                    }else{
                        // Offline, nothing is removed from the device, so these items are read
                        // again on the next connection; saveTransaction merges them with what is
                        // already stored.
                        if(!result.isNullOrEmpty()){
                            for (tran in result){
                                saveTransaction(viewModelScope, appDatabase, tran, cbSerial, deviceID)
                            }

                            // The offline path disconnects directly and skips the log step.
                            deviceGetTransaction.disConnectDevice(relayID)
                        }else{
                            deviceGetTransaction.disConnectDevice(relayID)
                        }
                    }
                }

            })
    }
}

/**
 * Finishes a run. Only when result.enable_logging is true is the log file uploaded, followed by
 * disconnectDevice whatever the upload reported; otherwise stopConnectDevice is called instead.
 */
fun submitFileErrorLog(deviceGetTransaction: DeviceManager,
                               deviceInfo: JSONObject?,
                               relayID: String,
                               mContext: Context){
    if(deviceInfo?.optJSONObject("result")?.optBoolean("enable_logging",false) == true){
        deviceGetTransaction.submitLog(relayID, mContext, object:
            ResponseSelect<Boolean> {
            override fun onSuccess(b: Boolean) {
                DebugLog.e("STOP GET ERROR LOG")
                deviceGetTransaction.disConnectDevice(
                    relayID = relayID)
            }

        })
    }
    else {
        DebugLog.e("STOP GET ERROR LOG")
        deviceGetTransaction.stopConnectDevice(relayID = relayID)
    }
}

/**
 * Runs in its own coroutine, so the caller continues before the row is written. A stored row with
 * the same id is merged; otherwise a new row is built.
 */
fun saveTransaction(viewModelScope: CoroutineScope, appDatabase: AppDatabase,
                            transaction: TransactionEntity,
                            cbSerial: String, deviceID: String){
    viewModelScope.launch(Dispatchers.IO) {
        val trans = appDatabase.transactionDao().getByTranID(tranID = transaction.id)
        if(trans != null){
            updateExistingTransaction(appDatabase, transaction, trans)
        }else createNewTransaction(appDatabase,
            tranE = transaction,
            deviceID = deviceID,
            serial = cbSerial)
    }
}

fun updateExistingTransaction(appDatabase: AppDatabase,
                                     transaction: TransactionEntity,
                                     existingTransaction: TransactionEntity) {
    // Null volumes count as 0.0. With 10.0 stored, an incoming 12.5 is written and marked finished
    // and unsent; an incoming 8.0 or null writes nothing, so other changed values are not saved
    // either.
    if (transaction.volume ?: 0.0 > existingTransaction.volume ?: 0.0) {
        existingTransaction.volume = transaction.volume
        existingTransaction.tranFinish = true
        existingTransaction.sendToServer = false
        appDatabase.transactionDao().update(existingTransaction)
    }
}

/**
 * Turns the raw items in tranE.array into entity values before inserting. Recognised keys fill
 * dedicated properties, and any other key becomes a FieldEntity with the value as its answer.
 */
fun createNewTransaction(appDatabase: AppDatabase,
                                tranE: TransactionEntity,
                                 deviceID:String,
                                 serial:String?){
    val fieldEntities = mutableListOf<FieldEntity>()

    for (item in tranE.array ?: listOf()) {
        var tempKey = ""
        var tempValue = ""
        try {
            // Every colon splits, but only the first two parts are used, so "t_timestamp:12:30"
            // yields "12". "t_price:3,25" yields key t_price, and "{f_5=3.2}" falls back to the
            // '=' form with key f_5 and value 3.2.
            val infoSplits = item.toString().split(":")
            if (infoSplits.size > 1) {
                tempKey = infoSplits[0]
                tempValue = infoSplits[1]
            } else {
                val infoSplits1 = item.toString().split("=")
                if (infoSplits1.size > 1) {
                    tempKey = infoSplits1[0].replace("{", "")
                    tempValue = infoSplits1[1].replace("}", "")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (tempKey.isNotEmpty()) {
            // Because of contains(), any part of the word also matches, so a key such as "lat" is
            // taken as latitude.
            if ("latitude" == tempKey || "latitude".contains(tempKey) || "f_9" == tempKey) {
                tranE.latitude = tempValue
            } else if ("longitude" == tempKey || "longitude".contains(tempKey) || "f_10" == tempKey) {
                tranE.longitude = tempValue
            } else if ("t_device_id" == tempKey || "f_4" == tempKey) {
                tranE.deviceId = tempValue
            } else if ("t_price" == tempKey || "f_5" == tempKey) {
                // A comma decimal is accepted: "1,5" becomes 1.5. A non-numeric value leaves the
                // previous value in place. The same applies to
                // t_tax.
                try {
                    tranE.price = tempValue.replace(",", ".").toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if ("t_timestamp" == tempKey || "f_7" == tempKey) {
                try {
                    // A non-numeric timestamp leaves the previous value in place.
                    tranE.timestamp = tempValue.toLong()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if ("t_tax" == tempKey || "f_6" == tempKey) {
                try {
                    tranE.tax = tempValue.replace(",", ".").toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if ("t_unit" == tempKey) {
                tranE.tankUnit = tempValue
            } else if ("group_id" == tempKey || "f_2" == tempKey) {
                tranE.groupID = tempValue
            } else if ("shift_id" == tempKey || "f_3" == tempKey) {
                tranE.shiftID = tempValue
            } else if ("t_offline" == tempKey || "f_1" == tempKey) {
                // "0", "0.0" and "false" map to 0, and "1", "1.0" and "true" map to 1. Other
                // integers such as "2" are parsed, while "2.5" leaves the previous value.
                when (tempValue) {
                    "0", "0.0", "false" -> tranE.offline = 0
                    "1", "1.0", "true" -> tranE.offline = 1
                    else -> try {
                        tranE.offline = tempValue.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if ("transaction_id" == tempKey) {
                // This replaces the id the row is inserted under; the earlier lookup in
                // saveTransaction used the id from before parsing.
                tranE.id = tempValue
            } else if ("destination_id" == tempKey || "f_8" == tempKey) {
                tranE.destinationID = tempValue
            } else if ("t_installer" == tempKey) {
                // Only the key's presence matters: whatever its value, the row is stored as
                // already sent.
                tranE.sendToServer = true
            } else {
                val fieldEntity = FieldEntity()
                fieldEntity.id = tempKey
                fieldEntity.answer = tempValue
                fieldEntities.add(fieldEntity)
            }
        }
    }

    //check and add fieldEntities
    if (fieldEntities.isNotEmpty()) {
        // The existing fields are replaced only when at least one unrecognised key was found.
        tranE.fields = fieldEntities
    }

    // A non-empty deviceID overrides any t_device_id or f_4 value parsed above.
    tranE.tranFinish = true
    tranE.serial = serial
    if(deviceID.isNotEmpty()) tranE.deviceId = deviceID

    //save transaction to local database
    appDatabase.transactionDao().insert(tranE)
}

/**
 * A null database or a null or empty ID does nothing. The deletion runs in a new IO scope that is
 * not tied to the caller's scope, and callers continue without waiting for it; failures are only
 * printed.
 */
fun removeTransactionByID(database: AppDatabase?, tranID: String?) {
    if (database != null && !tranID.isNullOrEmpty()) {
        val ioScope = CoroutineScope(Dispatchers.IO)

        ioScope.launch {
            DebugLog.e("DeleteTransaction in Local Database:$tranID")
            try {
                database.transactionDao().deleteTransactionByID(tranID)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
