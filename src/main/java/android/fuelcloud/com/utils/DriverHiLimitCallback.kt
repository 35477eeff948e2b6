/*
 * Acts on the result of a hit-limit check. HITLIMITS stops the login with code 116 and
 * COMPANY_HITLIMITS with 11002, each carrying the returned data as the message.
 */
package android.fuelcloud.com.utils

import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.IResponseTankLogin

import kotlinx.coroutines.CoroutineScope

class DriverHiLimitCallback(
    private val callBack: IResponseTankLogin?,
    private val repository: TankLoginRepository,
    private val viewModelScope: CoroutineScope,
    private val relayEntity: RelayEntity,
    private val userEntity: UserEntity?
) : IResponseCommand<String?> {
    override fun response(error: ResponseError, data: String?, code: Int?) {
        when (error) {
            ResponseError.HITLIMITS -> {
                callBack?.responseError(116, message = data)
            }

            ResponseError.COMPANY_HITLIMITS -> {
                callBack?.responseError(11002, message = data)
            }

            else -> {
                // Every other result, including any other error value, completes the login through
                // the repository.
                repository.loginSuccess(viewModelScope, relayEntity, userEntity, callBack)
            }
        }
    }
}
