/*
 * Connection callback for reconnecting to a relay. Both success and failure close the relay's
 * reconnect tracking event before reporting to the wrapped IState. On success it also resets the
 * API server. For a RESUME connection whose pump is still pumping, it restarts the transaction
 * timer and resumes the transaction, which then reports through the same callback.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.firebase.FirebaseLogEvents
import android.fuelcloud.firebase.ReconnectEvent
import android.fuelcloud.firebase.TrackEvent_ReConnect
import android.fuelcloud.interfaces.CallBackConnectDevice
import android.fuelcloud.interfaces.IState
import android.fuelcloud.sockets.enums.TypeConnect

import org.json.JSONObject

class ResumeTransactionCallBack(
    private val relayEntity: RelayEntity,
    private val model: MainViewModel,
    private val typeConnect: TypeConnect,
    private val callBack: IState
) : CallBackConnectDevice {
    /**
     * These connection progress steps need no action here.
     */
    override fun beginConnectWifi() {}

    override fun onConnectSocketSuccess() {}

    override fun onConnectSuccess(response: JSONObject?, deviceInfo: JSONObject?, list: List<*>?) {
        (FirebaseLogEvents.mReConnectTracking[relayEntity.relayId] as ReconnectEvent?)?.apply {
            putDeviceInfo(deviceInfo)
            endReConnect(true)
        }

        FirebaseLogEvents.clearTrackEvent(relayEntity.relayId, TrackEvent_ReConnect)
        model.resetApiServer()
        // Any connection type other than RESUME counts as success once connected.
        when (typeConnect) {
            TypeConnect.RESUME -> {

                // If the pump service has no activation for this relay, callBack is never called.
                FuelCloudApp.instance.pumpService?.getPumpActivateByID(relayEntity.relayId)
                    ?.let { activate ->
                        if (activate.pumpActivateEntity.isPumping) {
                            activate.pumpActivateEntity.transactionTimer =
                                System.currentTimeMillis()

                            // In this branch the result reaches callBack from resumeTransaction,
                            // not from this method.
                            activate.resumeTransaction(callBack)
                        } else callBack.response(ResponseError.SUCCESS)
                    }

            }

            else -> callBack.response(ResponseError.SUCCESS)

        }
    }

    /**
     * Records the error code and message in tracking, then reports FAILED whatever the error is.
     */
    override fun onFailed(error: ResponseError?, code: Int?, message: String?, title: String?) {
        (FirebaseLogEvents.mReConnectTracking[relayEntity.relayId] as ReconnectEvent?)?.apply {
            put("Error_Code", code)
            endReConnect(false, message)
        }
        FirebaseLogEvents.clearTrackEvent(relayEntity.relayId, TrackEvent_ReConnect)
        callBack.response(ResponseError.FAILED)
    }
}
