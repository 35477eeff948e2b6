/*
 * Finishes a relay-block login after the server has returned a login token. The relay's stored
 * tank details are copied into the response's tank, the login is saved through saveDataLogin, and
 * the relay with the same id is looked up in the response's relay list. When the saved user may
 * transfer, the server's transfer-tank list decides whether the driver limit check runs or the
 * transfer-tank flow starts. Otherwise type-1 drivers pass a hit-limit check before loginSuccess,
 * and every other user goes straight to loginSuccess.
 */
package android.fuelcloud.com.utils

import android.fuelcloud.api.APIHelperImp
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.api.resmodel.ResponseApi
import android.fuelcloud.api.resmodel.TankListResponse
import android.fuelcloud.api.resmodel.TankLoginResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseCommand
import android.fuelcloud.interfaces.IResponseTankLogin
import android.location.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CoroutineScope.handleLogicAfterLoggedInRelayBlock(
    token: TankLoginResponse,
    relay: RelayEntity?,
    input: String?,
    repository: TankLoginRepository,
    currentLocation: Location?,
    coroutineScope: CoroutineScope,
    callBack: IResponseTankLogin?,
) {
    // The relay's saved values overwrite the response tank's values. A text field falls back to an
    // empty string when the relay has no tank.
    if (token.tankEntity != null) {
        token.tankEntity?.locationTypeReal = relay?.tankEntity?.locationTypeReal ?: ""
        token.tankEntity?.deviceName = relay?.tankEntity?.deviceName ?: ""
        token.tankEntity?.smsVerifyAuthenticate = relay?.tankEntity?.smsVerifyAuthenticate
        token.tankEntity?.network = token.network
        // The token's network is used first. The relay's network is used only when the token has
        // none.
        if (relay?.tankEntity?.network != null && token.tankEntity?.network == null) {
            token.tankEntity?.network = relay.tankEntity?.network
        }
    }

    // The third argument joins input and relay id. With Kotlin's nullable plus, a null input
    // becomes the text "null" in front of the id.
    val user = saveDataLogin(
        token,
        relay?.relayId ?: "",
        input + relay?.relayId,
        appDatabase = repository.appDatabase
    )

    // Only a relay whose id matches continues. If none matches, nothing below runs and callBack is
    // not called here.
    token.tankEntity?.listRelay?.firstOrNull {
        it.relayId == relay?.relayId
    }?.let { relayLogin ->
        relayLogin.tankEntity = token.tankEntity
        relayLogin.currentDateUtc = token.currentDateUtcTimestamp
        if (user?.checkAllowtransfer() == true) {
            val api = APIHelperImp(NetworkModule.provideApiHelper(FuelCloudApp.instance))
            // This suspending request runs inside the caller's coroutine, so the branch waits for
            // the server's transfer list.
            val bodyTransferTank = api.getTankTransfer(user.id, relay?.tankEntity?.id, currentLocation)
            val data = bodyTransferTank.data
            val listTank = data?.listTank
            if (listTank != null) {
                // listTank is non-null here, so this test only catches an empty list. Both this
                // branch and the null branch store an empty list under a "userId-relayId" key, for
                // example "7-R1" for user 7 and relay R1.
                if (listTank.isNullOrEmpty()) {
                    UserRepository.arrayTankTransfer[user.id + "-" + relay?.relayId] =
                        ArrayList<TankEntity>()
                    repository.checkDriverHiLimit(
                        coroutineScope,
                        relayLogin,
                        user,
                        callBack
                    )
                } else {
                    user.tanksTransfer = listTank
                    // The transfer list is saved on the user row before the UI flow reads it.
                    repository.appDatabase.userDao()?.update(user)
                    // This is launched as a child of the receiver scope on the main thread, so the
                    // function returns before loggedInRelayTank runs.
                    launch(Dispatchers.Main) {
                        loggedInRelayTank(
                            user,
                            relay,
                            listTank,
                            repository,
                            coroutineScope,
                            relayLogin,
                            callBack
                        )
                    }
                }
            } else {
                UserRepository.arrayTankTransfer[user.id + "-" + relay?.relayId] =
                    ArrayList<TankEntity>()
                repository.checkDriverHiLimit(
                    coroutineScope,
                    relayLogin,
                    user,
                    callBack
                )
            }
        } else {
            //CHECK DRIVER HIT LIMITS
            if (user?.driverType == 1) {
                // Only driverType 1 goes through the limit check. Other types log in straight
                // away.
                checkDriverHitLimits(
                    FuelCloudApp.instance, user, relay,
                    token.tankEntity?.getInventoryUnit ?: "",
                    object : IResponseCommand<String?> {
                        override fun response(error: ResponseError, msg: String?, code: Int?) {
                            // A driver limit is reported as code 116 and a company limit as 11002.
                            // Any other result is treated as success.
                            when (error) {
                                ResponseError.HITLIMITS -> callBack?.responseError(
                                    116,
                                    message = msg,
                                )

                                ResponseError.COMPANY_HITLIMITS -> callBack?.responseError(
                                    11002,
                                    message = msg,
                                )

                                else -> repository.loginSuccess(
                                    coroutineScope,
                                    relayLogin,
                                    user,
                                    callBack
                                )
                            }
                        }
                    })
            } else {
                repository.loginSuccess(coroutineScope, relayLogin, user, callBack)
            }
        }
    }
}
