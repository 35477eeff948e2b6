package android.fuelcloud.com.utils

import android.fuelcloud.interfaces.IResponseTankLogin
import android.fuelcloud.interfaces.IResponseUpdateFW

/**
 * Relays firmware-update events to an optional tank-login listener. ConnectToRelayCallback uses it
 * when flashing a bundled default firmware file, and an update error reaches the listener through
 * responseError.
 */
class FwUpdateProgressCallback(val callBack: IResponseTankLogin?) : IResponseUpdateFW {
    override fun progressUpdate(type: Int?, progress: Float?) {
        callBack?.progressUpdate(type, progress)
    }

    override fun updateSuccess() {
        callBack?.updateSuccess()
    }

    override fun updateError(status: Int, message: String?) {
        callBack?.responseError(status, message = message)
    }
}
