/*
 * Starts a tank login that carries the device's last known location. The location lookup reports
 * back through a callback, and only then is callApiLogin launched on the IO dispatcher with all
 * the login inputs and that location. The outcome reaches the caller only through callBack.
 */
package android.fuelcloud.com.utils

import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseStatus
import android.fuelcloud.interfaces.IResponseTankLogin
import android.location.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun TankLoginRepository.loginTankWithTokenLocation(
    coroutineScope: CoroutineScope,
    relay: RelayEntity?,
    tokenLogin: String?,
    phone: String?,
    smsCode: String?,
    mPinInput: String?,
    m2FAPin: String?,
    callBack: IResponseTankLogin?
) {
    getLastLocation(
        fusedLocationClient,
        mContext,
        object : IResponseStatus<Location?> {
            // The response error is not checked, so login goes ahead even when currentLocation is
            // null.
            override fun response(responseError: ResponseError, currentLocation: Location?) {
                // This moves the network call off the callback's thread into the given scope.
                // loginTankWithTokenLocation has already returned by then.
                coroutineScope.launch(Dispatchers.IO) {
                    callApiLogin(
                        coroutineScope,
                        relay,
                        tokenLogin,
                        phone,
                        smsCode,
                        mPinInput,
                        m2FAPin,
                        currentLocation,
                        callback = callBack
                    )
                }
            }

        })
}
