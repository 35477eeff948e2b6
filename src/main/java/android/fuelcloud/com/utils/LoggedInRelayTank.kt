/*
 * Caches a relay's tank list in UserRepository.arrayTankTransfer, then has the repository finish
 * the login.
 */
package android.fuelcloud.com.utils

import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.interfaces.IResponseTankLogin

import kotlinx.coroutines.CoroutineScope

/*
    Stores the relay's tank list under the "driverId-relayId" key, then completes the login.
*/
fun loggedInRelayTank(
    uEntity: UserEntity,
    rEntity: RelayEntity?,
    infoTank: List<TankEntity>,
    repository: TankLoginRepository,
    viewModelScope: CoroutineScope,
    relayLogin: RelayEntity,
    callBack: IResponseTankLogin?
) {
    // If rEntity is null, the key ends in "-null". Putting a list under a key that already exists
    // replaces the earlier one.
    UserRepository.arrayTankTransfer.put(
        uEntity.id + "-" + rEntity?.relayId, infoTank
    )
    // Login is completed with relayLogin, which may be a different relay from the rEntity used to
    // build the key.
    repository.loginSuccess(viewModelScope, relayLogin, uEntity, callBack)
}
