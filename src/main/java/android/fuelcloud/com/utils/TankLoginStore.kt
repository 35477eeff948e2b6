package android.fuelcloud.com.utils

import android.fuelcloud.api.resmodel.TankLoginResponse
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.RelayLoginEntity
import android.fuelcloud.databases.ScheduleEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.utils.AES256Util
import java.util.Calendar

/**
 * Keeps a tank login on this device so the same PIN logs in at this relay offline: the driver under the
 * encrypted PIN+relay key, the tank, and the relay login. Answers the saved driver.
 */
fun saveDataLogin(token: TankLoginResponse, relayId: String, pinRelay: String, appDatabase: AppDatabase): UserEntity? {
    val user = token.userEntity ?: return null
    val pinEn = AES256Util.encrypts(pinRelay)
    user.pinen = pinEn
    user.sessid = token.sessid
    user.token = token.token
    appDatabase.userDao().insert(user)
    token.tankEntity?.let { appDatabase.tankDao().insertTank(it) }
    appDatabase.relayLoginDao().insertRelay(RelayLoginEntity().apply {
        sessid = token.sessid
        tankID = token.tankEntity?.id
        this.relayId = relayId
        pinen = pinEn
        userID = user.id
    })
    return user
}

/** The driver saved on this device for this PIN at this relay, if any. */
fun getUseOffline(pin: String, relay: RelayEntity?, appDatabase: AppDatabase): UserEntity? =
    appDatabase.userDao().getByPinEn(AES256Util.encrypts(pin + (relay?.relayId ?: "")))

/**
 * True when the driver may fuel now: no schedule at all, or a schedule entry for today (day 0 = Sunday)
 * whose "HH:mm" start..end holds the current time.
 */
fun checkAccessScheduleForDriver(schedule: List<ScheduleEntity>?): Boolean {
    if (schedule.isNullOrEmpty()) return true
    val now = Calendar.getInstance()
    val today = now.get(Calendar.DAY_OF_WEEK) - 1
    val time = "%02d:%02d".format(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
    return schedule.any { it.day == today && time >= it.start && time <= it.end }
}
