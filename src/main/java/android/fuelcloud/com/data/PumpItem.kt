/*
 * Tracks one active pump session: it starts or resumes pumping, polls the pump service once a
 * second for the running transaction, and closes that transaction into the local database.
 * startPump and the success path of resumeTransaction both start the timer in startGetVolume. Each
 * tick chooses one source for a reading (demo simulation, a forced end, a lookup by transaction
 * id, or the live device volume) and passes it to responseVolumeTransaction. That method either
 * saves a closed transaction through saveTransaction or merges progress through updateTransaction.
 * mCurrentTransaction and pumpActivateEntity are shared mutable state, written both on the Timer's
 * background thread and inside service callbacks.
 */
package android.fuelcloud.com.data

import android.content.Context
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.utils.checkUpdateLimit
import android.fuelcloud.com.utils.convertTimeOut
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.PumpActivateEntity
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.PumpingEvent
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.IState
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import android.location.Location
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

/**
 * onFinishTransaction receives the stored transaction row once saveTransaction has closed it. As a
 * data class, equality and hashCode use only the four constructor values, so changing
 * mCurrentTransaction also changes equality. The timer, the event and the no-flow counter never
 * affect it.
 */
data class PumpItem(
    val pumpActivateEntity: PumpActivateEntity, var mCurrentTransaction: TransactionEntity? = null, val appDatabase: AppDatabase, val onFinishTransaction: (TransactionEntity?) -> Unit
) {
    /**
     * Holds the Timer that drives polling. It is null when no polling is running, and
     * stopGetVolume cancels it and clears it.
     */
    private var mTimerGetVolume: Timer? = null
    /**
     * Collects fields about the session. startPump fills it, and it is closed by endPumping,
     * either from checkRemovePump or when the device connection closes during polling.
     */
    val pumpingEvent = PumpingEvent()
    /**
     * Starts far above 10. Only getNoFlowVolume changes it, counting down or adopting a new
     * reading.
     */
    var mCurrentNoFlow = 9999999
        private set

    /**
     * Uses its own appDatabase parameter, not the class property, for both inserts. The pump is
     * marked as pumping and polling starts even when pumpActivateEntity.startPump returns no
     * transaction.
     */
    fun startPump(
        relayEntity: RelayEntity?, startPumpInfo: Any?, transactionEntity: TransactionEntity?, jsonStart: JSONObject, options: JSONObject?, userEntity: UserEntity?, mLocation: Location?, appDatabase: AppDatabase
    ) {
        val transactionStartPump = pumpActivateEntity.startPump(relayEntity,
            startPumpInfo,
            transactionEntity,
            jsonStart,
            options,
            userEntity,
            mLocation)
        transactionStartPump?.let {
            DebugLog.e("startPump:$it")
            appDatabase.transactionDao().insert(it)
        }
        // Set before startGetVolume, whose first tick runs at once with no delay, so the
        // forced-end branch can already see isPumping.
        pumpActivateEntity.isPumping = true
        mCurrentTransaction = transactionEntity
        startGetVolume()
        appDatabase.pumpActivateDao().insert(pumpActivateEntity)
        pumpingEvent.initData(options)
        pumpingEvent.userUpdate = userEntity
        pumpingEvent.put("start_pump_info", jsonStart)
        // True when pumpActivateEntity.listTransaction already holds entries at the start of this
        // pump.
        pumpingEvent.put("fill_another", pumpActivateEntity.listTransaction.isNotEmpty())
        pumpingEvent.put("volume_limit", jsonStart.optString("volume_limit"))
        pumpingEvent.put("transactionID", transactionEntity?.id ?: null)
    }

    fun getTimeOut(isRemove: Boolean, mContext: Context): String {
        return convertTimeOut(mContext, pumpActivateEntity.timeOutApp)
    }

    /**
     * Has three outcomes. If the service resumes, the stored transaction is reloaded, polling
     * restarts and SUCCESS is passed on. An LCR device that fails to resume reports FAILED with no
     * further lookup. Otherwise the transaction is fetched by id and closed locally, from the
     * service's data or from the stored row.
     */
    fun resumeTransaction(callBack: IState?) {
        DebugLog.e("PumpItem resumeTransaction")
        val mPumpService = FuelCloudApp.instance.pumpService
        // A missing transactionId is sent as an empty string.
        mPumpService?.resumeTransaction(pumpActivateEntity.relayID, pumpActivateEntity.transactionId
            ?: "", pumpActivateEntity.tankOffset, object : IResponseCommand<TransactionEntity?> {
            override fun response(errorID: ResponseError, transactionEntity: TransactionEntity?, serial: Int?) {
                DebugLog.e("resumeTransaction RESPONSE:$errorID")
                if (errorID == ResponseError.SUCCESS) {
                    pumpActivateEntity.isPumping = true
                    mCurrentTransaction = appDatabase.transactionDao()?.getByTranID(pumpActivateEntity.transactionId ?: "")
                    // pumpVolume only grows. For example, a stored volume of 12.5 over a pump
                    // volume of 10.0 raises it to 12.5, while a stored 8.0 leaves it at 10.0.
                    if ((mCurrentTransaction?.volume ?: 0.0) > pumpActivateEntity.pumpVolume) {
                        pumpActivateEntity.pumpVolume = mCurrentTransaction?.volume ?: 0.0
                    }
                    startGetVolume()
                    callBack?.response(errorID)
                } else if (pumpActivateEntity.lcrDevice) {
                    callBack?.response(ResponseError.FAILED)
                } else {
                    DebugLog.e("getTransactionById:${pumpActivateEntity.transactionId}")
                    val mPumpService = FuelCloudApp.instance.pumpService
                    mPumpService?.getTransactionById(pumpActivateEntity.relayID, pumpActivateEntity.transactionId
                        ?: "", object : IResponseCommand<TransactionEntity?> {
                        override fun response(errorID: ResponseError, transactionEntity: TransactionEntity?, serial: Int?) {
                            DebugLog.e("error:$errorID" + " ||response:${transactionEntity?.id}" + " ||closeReason:${transactionEntity?.closeReason}")

                            // A socket error goes straight to the caller, with no change to local
                            // state.
                            if (errorID == ResponseError.SOCKET_ERROR_EXCEPTION) {
                                callBack?.response(ResponseError.SOCKET_ERROR_EXCEPTION)
                            } else if (errorID == ResponseError.SUCCESS && transactionEntity?.closeReason != null) {
                                mCurrentTransaction = transactionEntity
                                if (pumpActivateEntity.pumpVolume < (transactionEntity?.volume ?: 0.0)) {
                                    pumpActivateEntity.pumpVolume = transactionEntity?.volume ?: 0.0
                                }
                                saveTransaction(transactionEntity, object : IState {
                                    override fun response(errorID: ResponseError) {
                                        // The caller gets SUCCESS whatever saveTransaction
                                        // reports.
                                        callBack?.response(ResponseError.SUCCESS)
                                    }
                                })
                            } else {
                                // In this path the transaction is neither resumable nor closed by
                                // the service, so it is finished from the locally stored row.
                                pumpActivateEntity.isPumping = false
                                mCurrentTransaction = appDatabase.transactionDao().getByTranID(pumpActivateEntity.transactionId ?: "")
                                // Gives the row a ten-second window in epoch seconds. For example,
                                // with now at 50,000 ms, startEpoc becomes 40 and endEpoc becomes
                                // 50.
                                mCurrentTransaction?.startEpoc = (System.currentTimeMillis() - 10000) / 1000
                                mCurrentTransaction?.endEpoc = System.currentTimeMillis() / 1000
                                if ((mCurrentTransaction?.volume ?: 0.0) > pumpActivateEntity.pumpVolume) {
                                    pumpActivateEntity.pumpVolume = mCurrentTransaction?.volume ?: 0.0
                                }
                                saveTransaction(mCurrentTransaction, object : IState {
                                    override fun response(errorID: ResponseError) {
                                        callBack?.response(ResponseError.SUCCESS)
                                    }
                                })
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Each call creates a new Timer and replaces the reference, and stopGetVolume cancels only the
     * Timer held at that moment. Ticks run every 1000 ms starting at once. On each tick the first
     * matching branch wins: demo, forced end, status lookup, then live volume.
     */
    fun startGetVolume() {
        DebugLog.e("startGetVolume:${pumpActivateEntity.remainingFuel}")
        mTimerGetVolume = Timer()
        mTimerGetVolume?.schedule(object : TimerTask() {
            override fun run() {
                DebugLog.e("Get Volume:${mCurrentTransaction?.volume}||Offset:${mCurrentTransaction?.tankOffset}" + "||Serial Number:${pumpActivateEntity.serial}" + "||LCR Device:${pumpActivateEntity.lcrDevice}")
                // An all-zero serial marks a demo pump whose volume is simulated locally
                if (pumpActivateEntity.serial == "0000000000000000" && !pumpActivateEntity.lcrDevice) {
                    // A demo with no fuel left is ended. Otherwise dataDemoPump supplies the next
                    // simulated reading.
                    if (pumpActivateEntity.remainingFuel != null && pumpActivateEntity.remainingFuel == 0L) {
                        pumpActivateEntity.endDemo(object : IResponseCommand<TransactionEntity?> {
                            override fun response(errorID: ResponseError, transactionEntity: TransactionEntity?, id: Int?) {
                                // Forcing a non-null closeReason makes responseVolumeTransaction
                                // send this reading to saveTransaction instead of treating it as
                                // progress.
                                transactionEntity?.closeReason = 0
                                responseVolumeTransaction(transactionEntity, object : IState {
                                    override fun response(errorID: ResponseError) {
                                        transactionEntity?.let {
                                            // mCurrentTransaction is updated whatever the outcome,
                                            // so the volume getter shows the latest reading.
                                            mCurrentTransaction = it
                                        }
                                        // Only SUCCESS, meaning a matching local row was saved,
                                        // stops polling. FAILED leaves the timer running, and the
                                        // next tick tries again.
                                        if (errorID == ResponseError.SUCCESS) {
                                            stopGetVolume()
                                            pumpActivateEntity.isPumping = false
                                            checkRemovePump()
                                        }
                                    }
                                })
                            }
                        })
                    } else {
                        pumpActivateEntity.dataDemoPump(object : IResponseCommand<TransactionEntity?> {
                            override fun response(errorID: ResponseError, transactionEntity: TransactionEntity?, id: Int?) {
                                responseVolumeTransaction(transactionEntity, object : IState {
                                    override fun response(errorID: ResponseError) {
                                        DebugLog.e("error:$errorID" + " ||response:${transactionEntity?.id}" + "||Volume:${transactionEntity?.volume}" + " ||closeReason:${transactionEntity?.closeReason}")
                                        transactionEntity?.let {
                                            mCurrentTransaction = it
                                        }
                                        if (errorID == ResponseError.SUCCESS) {
                                            stopGetVolume()
                                            pumpActivateEntity.isPumping = false
                                            checkRemovePump()
                                        }
                                    }
                                })
                            }
                        })
                    }
                } else if (pumpActivateEntity.remainingFuel != null && pumpActivateEntity.remainingFuel == 0L && pumpActivateEntity.isPumping && !pumpActivateEntity.sendEndPump) {
                    pumpActivateEntity.sendEndPump = true
                    DebugLog.e("responseVolume - Force end pump")
                    FuelCloudApp.instance.pumpService?.endPump(pumpActivateEntity.relayID, pumpActivateEntity.tankOffset)
                } else if (mCurrentTransaction?.pumpStatus ?: "pump_on" != "pump_on") {
                    // With no transactionId this tick does nothing.
                    pumpActivateEntity.transactionId?.let { transactionId ->
                        FuelCloudApp.instance.pumpService?.getTransactionById(pumpActivateEntity.relayID, transactionId, object : IResponseCommand<TransactionEntity?> {
                            override fun response(errorID: ResponseError, transactionEntity: TransactionEntity?, id: Int?) {
                                DebugLog.e("responseVolumeID:$transactionEntity")
                                transactionEntity?.let {
                                    mCurrentTransaction = it
                                    responseVolumeTransaction(transactionEntity, object : IState {
                                        override fun response(errorID: ResponseError) {
                                            if (errorID == ResponseError.SUCCESS) {
                                                stopGetVolume()
                                                pumpActivateEntity.isPumping = false
                                                checkRemovePump()
                                            }
                                        }
                                    })
                                }
                            }
                        })
                    }
                } else {
                    // Passes isCheckNull as false, so a "pump_off" reading with no close reason is
                    // not looked up again here. mCurrentTransaction now carries that status, and
                    // the next tick takes the lookup branch above instead.
                    FuelCloudApp.instance.pumpService?.getVolumeDevice(pumpActivateEntity.relayID, pumpActivateEntity.tankOffset, object : IResponseCommand<TransactionEntity?> {
                        override fun response(errorID: ResponseError, transactionEntity: TransactionEntity?, id: Int?) {
                            if (transactionEntity != null) {
                                DebugLog.e("responseVolume - Status:${transactionEntity.pumpStatus}" + " - Volume:${transactionEntity.volume}" + " - CloseReason:${transactionEntity.closeReason}" + " - ID:${transactionEntity.id}")
                                mCurrentTransaction = transactionEntity
                                responseVolumeTransaction(transactionEntity, object : IState {
                                    override fun response(errorID: ResponseError) {
                                        if (errorID == ResponseError.SUCCESS) {
                                            stopGetVolume()
                                            pumpActivateEntity.isPumping = false
                                            checkRemovePump()
                                        }
                                    }
                                }, false)
                            } else {
                                DebugLog.d("response Wait Volume - ID:${pumpActivateEntity.transactionId}" + " - TankOffset:${pumpActivateEntity.tankOffset}")
                                // An empty reading with CONNECTION_CLOSE ends the pumping event
                                // with a false flag. Any other error just waits for the next tick,
                                // and in both cases the timer keeps running.
                                if (errorID == ResponseError.CONNECTION_CLOSE) {
                                    pumpingEvent.put("close_reason", mCurrentTransaction?.closeReason)
                                    pumpingEvent.endPumping(false, "511")
                                }
                            }
                        }
                    })
                }
            }
        }, 0, 1000)
    }

    /**
     * Merges progress into the stored row only when the transaction has status true, a non-empty
     * id and an existing row. Volume only grows (a stored 5.0 against an incoming 4.0 stays 5.0).
     * The close reason, epochs and totalizers are copied over as they are, nulls included.
     */
    fun updateTransaction(transactionEntity: TransactionEntity?) {
        if (transactionEntity != null && transactionEntity.status && transactionEntity.id.isNotEmpty()) {
            val mTransactionEntity = appDatabase.transactionDao()?.getByTranID(transactionEntity.id)
            mTransactionEntity?.let {
                if ((transactionEntity.volume ?: 0.0) > (mTransactionEntity.volume ?: 0.0)) mTransactionEntity.volume = transactionEntity.volume
                mTransactionEntity.closeReason = transactionEntity.closeReason
                mTransactionEntity.endEpoc = transactionEntity.endEpoc
                mTransactionEntity.startEpoc = transactionEntity.startEpoc
                mTransactionEntity.endTotalizer = transactionEntity.endTotalizer
                mTransactionEntity.startTotalizer = transactionEntity.startTotalizer
                appDatabase.transactionDao().update(it)
            }
        }
    }

    fun getRemainingActivate(): Long? {
        return pumpActivateEntity.remainingActivate
    }

    /**
     * Routes one reading. A close reason leads to saveTransaction, whose result reaches callBack.
     * A "pump_off" reading with isCheckNull set leads to a lookup by id. Any other valid reading
     * is merged and reported as FAILED, which callers treat as "keep polling". A null reading or
     * status false also gives FAILED.
     */
    fun responseVolumeTransaction(transactionEntity: TransactionEntity?, callBack: IState? = null, isCheckNull: Boolean = true) {
        if (transactionEntity != null && transactionEntity.status) {
            transactionEntity.volume?.let {
                if (it > pumpActivateEntity.pumpVolume) {
                    pumpActivateEntity.pumpVolume = it
                }
            }
            // An empty id never clears the transactionId already tracked.
            if (transactionEntity.id.isNotEmpty()) pumpActivateEntity.transactionId = transactionEntity.id
            if (transactionEntity.closeReason != null) {
                saveTransaction(transactionEntity, callBack)
            } else if (transactionEntity.pumpStatus == "pump_off" && isCheckNull) {
                pumpActivateEntity.transactionId?.let { transactionId ->
                    FuelCloudApp.instance.pumpService?.getTransactionById(pumpActivateEntity.relayID, transactionId, object : IResponseCommand<TransactionEntity?> {
                        override fun response(errorID: ResponseError, transaction: TransactionEntity?, id: Int?) {
                            // When the lookup returns no close reason, callBack is never called.
                            // Polling continues on the timer's next tick.
                            if (transaction?.closeReason != null) {
                                mCurrentTransaction = transaction
                                saveTransaction(transaction, callBack)
                            }
                        }

                    })
                }
            } else {
                updateTransaction(transactionEntity)
                callBack?.response(ResponseError.FAILED)
            }
        } else {
            callBack?.response(ResponseError.FAILED)
        }
    }

    /**
     * Needs a local row with the same id. The stored row, not the incoming object, is updated and
     * handed on, because it keeps fields the service reading may lack.
     */
    fun saveTransaction(transactionEntity: TransactionEntity?, callBack: IState?) {
        var isHandle = false
        // Only transactions that already have a local row are finished. Anything else, including
        // null, ends in FAILED below, and polling goes on.
        transactionEntity?.let { mTransactionEntity ->
            appDatabase.transactionDao().getByTranID(mTransactionEntity.id)?.let {
                // Cancelling first stops any later tick from starting while the row is being
                // finalised.
                stopGetVolume()
                isHandle = true
                // Keeps the larger volume again. For example, a stored 20.0 and an incoming 19.5
                // keep 20.0.
                if ((mTransactionEntity.volume ?: 0.0) > it.volume ?: 0.0) it.volume = mTransactionEntity.volume
                pumpActivateEntity.needResume = false
                it.sRegisterName = pumpActivateEntity.relayName
                it.closeReason = mTransactionEntity.closeReason
                it.endEpoc = mTransactionEntity.endEpoc
                it.startEpoc = mTransactionEntity.startEpoc
                it.endTotalizer = mTransactionEntity.endTotalizer
                it.startTotalizer = mTransactionEntity.startTotalizer
                // The row returned by addTransaction is what is written back to the database.
                pumpActivateEntity.addTransaction(it).let { mTransaction ->
                    appDatabase.transactionDao().update(mTransaction)
                }
                appDatabase.pumpActivateDao().update(pumpActivateEntity)
                // A closed transaction that is not a tank transfer first goes through
                // checkUpdateLimit with its final volume. Both onFinishTransaction and callBack
                // wait for onSuccess there. Tank transfers report at once.
                if (!pumpActivateEntity.tankTransfer() && mTransactionEntity.closeReason != null) {
                    checkUpdateLimit(appDatabase,
                        pumpActivateEntity.userId,
                        it.volume ?: 0.0,
                        it.tankUnit,
                        pumpActivateEntity.priceWithTax,
                        pumpActivateEntity.networkPump,
                        object : ResponseSelect<Boolean> {
                            override fun onSuccess(result: Boolean) {
                                onFinishTransaction.invoke(it)
                                callBack?.response(ResponseError.SUCCESS)
                            }
                        })
                } else {
                    DebugLog.e("addTransactionTank Transfer:$it")
                    onFinishTransaction.invoke(it)
                    callBack?.response(ResponseError.SUCCESS)
                }
            }
        }
        // Reached with isHandle still false when the transaction is null or has no stored row.
        if (!isHandle) {
            callBack?.response(ResponseError.FAILED)
        }
    }

    /**
     * cancel stops future runs, and purge drops cancelled tasks from the queue. Clearing the field
     * turns a repeat call into a no-op.
     */
    fun stopGetVolume() {
        mTimerGetVolume?.cancel()
        mTimerGetVolume?.purge()
        mTimerGetVolume = null
    }

    /**
     * Removes the activation from the service and the database unless its relayID equals
     * UserRepository.relayIDActivate. The pumping event is ended with true in both cases.
     */
    fun checkRemovePump() {
        DebugLog.e("checkRemovePump:${pumpActivateEntity.relayID} ||User:${UserRepository.relayIDActivate}")
        if (pumpActivateEntity.relayID != UserRepository.relayIDActivate) {
            FuelCloudApp.instance.pumpService?.removePumpActivate(pumpActivateEntity.relayID)
            appDatabase.pumpActivateDao().deleteByRelayID(pumpActivateEntity.relayID)
        }
        pumpingEvent.put("close_reason", mCurrentTransaction?.closeReason)
        pumpingEvent.endPumping(true)
    }

    /**
     * Reports the larger of the transaction's volume and the pump's recorded volume. For example,
     * 3.2 against 3.5 gives 3.5, and a null transaction gives pumpVolume.
     */
    val volume: Double
        get() {
            val volTrans = mCurrentTransaction?.volume ?: 0.0
            var volPump = pumpActivateEntity.pumpVolume
            return if (volTrans > volPump) volTrans else volPump
        }

    /**
     * With isGetLog true it returns the cached counter unchanged. Otherwise it takes a reading:
     * the cache once the transaction is closed, else the transaction's noFlowTimer. A reading
     * outside 0..10 is adopted and returned, and above 10 it also sets showNoFlow to false. A null
     * reading, or one from 0 to 10, counts the cache down by one per call, stopping at 0.
     */
    fun getNoFlowVolume(isGetLog: Boolean = true): Int {
        if (isGetLog) {
            DebugLog.d("NoFlow:$mCurrentNoFlow" + " || ShowNoFlow:${pumpActivateEntity.showNoFlow}")
            return mCurrentNoFlow
        } else {
            // Once the transaction is closed, a cached value above 10 is adopted again on each
            // call, so it stays fixed instead of counting down. A cached 7 goes 6, 5, and so on.
            val mTransactionNoFlow = if (mCurrentTransaction?.closeReason != null) mCurrentNoFlow else mCurrentTransaction?.noFlowTimer

            if (mTransactionNoFlow != null && !(mTransactionNoFlow.toInt() in 0..10)) {
                mCurrentNoFlow = mTransactionNoFlow
                DebugLog.d("NoFlowVolume:$mTransactionNoFlow")
                if (mTransactionNoFlow > 10) {
                    pumpActivateEntity.showNoFlow = false
                }
                DebugLog.d("NoFlowVolume:$mTransactionNoFlow")
                return mTransactionNoFlow.toInt()
            } else if (mCurrentNoFlow > 0) {
                mCurrentNoFlow -= 1
                DebugLog.d("NoFlowVolume-mCurrentNoFlow:$mCurrentNoFlow || mTransactionNoFlow:$mTransactionNoFlow |||| ShowNoFlow:${pumpActivateEntity.showNoFlow}")
                return mCurrentNoFlow
            } else {
                return 0
            }
        }
    }
}
