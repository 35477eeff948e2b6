package android.fuelcloud.com.utils

import android.fuelcloud.databases.AccumulatedEntity
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.interfaces.ResponseSelect

/** Gallons in one unit of a tank's inventory unit (limits and what is used are kept in gallons). */
private fun gallonsPer(unit: String?): Double = when (unit) {
    "l" -> 1 / 3.78541178
    "quart" -> 0.25
    else -> 1.0
}

/**
 * Adds a finished transaction to what the driver (or, at a network pump, the network) has used, in the
 * driver saved on this device, so limits keep counting while offline; then answers onSuccess(true).
 */
fun checkUpdateLimit(
    appDatabase: AppDatabase,
    userId: String?,
    volume: Double,
    unit: String?,
    priceWithTax: Double,
    networkPump: Boolean,
    callback: ResponseSelect<Boolean>
) {
    appDatabase.userDao().getById(userId)?.let { user ->
        val used = (if (networkPump) user.accumulatedNetwork else user.accumulatedEntity) ?: AccumulatedEntity()
        used.amount = (used.amount ?: 0.0) + volume * gallonsPer(unit)
        used.dollar = (used.dollar ?: 0.0) + volume * priceWithTax
        used.transaction = (used.transaction ?: 0L) + 1
        if (networkPump) user.accumulatedNetwork = used else user.accumulatedEntity = used
        appDatabase.userDao().update(user)
    }
    callback.onSuccess(true)
}
