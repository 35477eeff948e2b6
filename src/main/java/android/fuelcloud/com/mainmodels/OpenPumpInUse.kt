/*
 * Restores the login context for a pump that already has an active session. It loads the relay,
 * driver and vehicles named in the pump's activation record and stores them in UserRepository's
 * shared fields. It then asks tankLoginRepository to check the target-selection state.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.data.PumpItem
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.utils.checkTransactionLimitHit
import android.fuelcloud.utils.DebugLog

suspend fun openPumpInUse(vm: MainViewModel, pumpItem: PumpItem) {
    val transFrom = pumpItem.pumpActivateEntity.relayID
    DebugLog.e("openPumpInUse:$transFrom || ListPump:${FuelCloudApp.instance.pumpService?.getAllPumps()?.size}")
    val mCurrentRelayLogin = vm.appDatabase.relayDao().getRelayByID(pumpItem.pumpActivateEntity.relayID)
    val driverTankLogin = vm.appDatabase.userDao().getById(pumpItem.pumpActivateEntity.userId ?: "")
    driverTankLogin?.tanksTransfer?.run {
        // The cache key joins driver and relay ids: driver u1 on relay 7 gives "u1-7", and a
        // missing relay gives "u1-null".
        UserRepository.arrayTankTransfer["${driverTankLogin.id}-${mCurrentRelayLogin?.relayId}"] = this
    }
    UserRepository.userIDActivate = driverTankLogin?.id ?: ""
    val vehicles = vm.appDatabase.vehicleDao().getVehicleByUserRelay(pumpItem.pumpActivateEntity.userId ?: "", pumpItem.pumpActivateEntity.relayID)
    driverTankLogin?.vehicles = vehicles
    UserRepository.setTransactionHitLimits(checkTransactionLimitHit(mCurrentRelayLogin, vm.appDatabase))
    UserRepository.driverTankLogin = driverTankLogin
    UserRepository.relayIDActivate = pumpItem.pumpActivateEntity.relayID
    UserRepository.mCurrentRelayLogin = mCurrentRelayLogin
    // Runs after the vehicles are attached to the driver, so the check receives the completed
    // driver object.
    vm.tankLoginRepository.checkSelectTargetState(driverTankLogin)
}
