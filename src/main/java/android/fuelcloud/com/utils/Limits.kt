package android.fuelcloud.com.utils

import android.content.Context
import android.fuelcloud.com.models.LimitsDetailsModel
import android.fuelcloud.databases.AccumulatedEntity
import android.fuelcloud.databases.AppDatabase
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.enums.ResponseError
import android.fuelcloud.interfaces.IResponseCommand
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

/** The driver's (or, at a network pump, the network's) limits with what is used, one per limit type set. */
private fun limitsOf(user: UserEntity?, relay: RelayEntity?, unit: String?): List<LimitsDetailsModel> {
    val network = relay?.isNetworkPump() == true
    val limits = (if (network) user?.limitNetwork else user?.limitUser) ?: return emptyList()
    val used = if (network) user?.accumulatedNetwork else user?.accumulatedEntity
    val u = unit ?: "gal"
    return listOfNotNull(
        limits.amount?.let { LimitsDetailsModel(it.max, used?.amount ?: 0.0, it.period, u, "amount") },
        limits.dollar?.let { LimitsDetailsModel(it.max, used?.dollar ?: 0.0, it.period, u, "dollar") },
        limits.transaction?.let { LimitsDetailsModel(it.max, used?.transaction ?: 0L, it.period, u, "transaction") }
    )
}

/**
 * The driver's limit in force at this relay with what is used (the one used up, if any, else the first),
 * or null when none is set: shown on Activate, Pumping and Summary, its remainder caps the start.
 */
fun getLimitsData(user: UserEntity?, relay: RelayEntity?, unit: String?): LimitsDetailsModel? =
    limitsOf(user, relay, unit).let { all -> all.firstOrNull { it.hitLimit(relay?.kfactor ?: 0.0) } ?: all.firstOrNull() }

/**
 * Answers HITLIMITS (the driver's limit) or COMPANY_HITLIMITS (the network's, at a network pump) with the
 * limit as text when one is used up, otherwise SUCCESS.
 */
fun checkDriverHitLimits(context: Context, user: UserEntity?, relay: RelayEntity?, unit: String, callback: IResponseCommand<String?>) {
    val hit = getLimitsData(user, relay, unit)?.takeIf { it.hitLimit(relay?.kfactor ?: 0.0) }
    when {
        hit == null -> callback.response(ResponseError.SUCCESS, null)
        relay?.isNetworkPump() == true -> callback.response(ResponseError.COMPANY_HITLIMITS, hit.showHitLimitsOneTime(context))
        else -> callback.response(ResponseError.HITLIMITS, hit.showHitLimitsOneTime(context))
    }
}
