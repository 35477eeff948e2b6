/*
 * Describes one usage limit: a maximum, the amount used so far, a period, a unit and a type of
 * "transaction", "dollar" or "amount". The class turns that limit into display text and checks
 * whether it has been reached. maxVolume and accumVolume normalise both figures by converting
 * gallon amounts into the unit and rounding to two decimals, and the text builders and getRemain
 * are built on top of them. hitLimit then judges the remainder against the precision of the active
 * pump's kFactor, which it reads from the app-wide pump service.
 */
package android.fuelcloud.com.models

import android.content.Context
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.utils.formatVolumeCB
import android.fuelcloud.com.utils.getUnitNameByKey
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.getDecimal
import android.fuelcloud.utils.removeTrailingZeros
import java.text.DecimalFormat
import kotlin.math.pow

data class LimitsDetailsModel(
    var max: Number? = null,
    var accum: Number? = null,
    var period: String? = null,
    var unit: String = "gal",
    var type: String = "transaction",
    var price: Double = 0.0,
) {

    /**
     * Any period other than onetime, daily or weekly, including null, falls through to the monthly
     * text.
     */
    fun getLimitsPeriod(mContext: Context, isTimely: Boolean = false): String {
        return when (period) {
            "onetime" -> if (isTimely) mContext.getString(R.string.user_limit_timely) else mContext.getString(
                R.string.limit_warning_android
            ).lowercase()

            "daily" -> mContext.getString(R.string.user_limit_daily).lowercase()
            "weekly" -> mContext.getString(R.string.user_limit_weekly).lowercase()
            else -> mContext.getString(R.string.user_limit_monthly).lowercase()
        }
    }

    /**
     * Only "amount" limits use the scale argument, and dollar figures always pass 100.0. For
     * example, type "transaction" with accum 3 and max 10 gives "3/10 trans.".
     */
    fun showLimits(full: Boolean = false, scale:Double = 100.0): String {
        return if (type == "transaction") {
            if (full) "${accumVolume().toInt()}/${maxVolume(unit).toInt()} transactions"
            else "${accumVolume().toInt()}/${maxVolume(unit).toInt()} trans."
        } else if (type == "dollar") {
            "$${formatVolumeCB(accumVolume().toDouble(),100.0)}/$${formatVolumeCB(maxVolume(unit).toDouble(),100.0)}"
        } else "${formatVolumeCB(accumVolume().toDouble(),scale)}/${formatVolumeCB(maxVolume(unit).toDouble(),scale)} $unit"
    }

    fun showHitLimitsOneTime(mContext: Context): String {
        return if (type == "transaction") {
            val mMax = maxVolume(unit).toInt()
            // mMax is an Int, so a maximum of 0 or 1 takes the singular string.
            if (mMax <= 1.0) "$mMax ${mContext.getString(R.string.transaction)}"
            else "$mMax ${mContext.getString(R.string.transactions)}"
        } else if (type == "dollar") {
            val mMax = maxVolume(unit).toDouble()
            if (mMax <= 1.0) "${mMax.toString().removeTrailingZeros()} dollar"
            else "${mMax.toString().removeTrailingZeros()} dollars"
        } else "${maxVolume(unit)
            .toDouble()
            .let {
                val key = getUnitNameByKey(unit, it <= 1.0)
                "${it.toString().removeTrailingZeros()} ${key.lowercase()}"
            }}"
    }

    /**
     * Only "amount" looks at unitData, and any unit other than quart or l leaves the gallon value
     * unchanged. For example, max 2.0 with "l" gives 7.57082356, which is formatted as "7.57" and
     * parsed back to 7.57.
     */
    fun maxVolume(unitData: String): Number {
        return when {
            type == "amount" -> {
                // Limit amounts are stored in gallons
                var data = max?.toDouble() ?: 0.0
                when (unitData) {
                    "quart" -> data *= 4
                    "l" -> data *= 3.78541178
                }
                DecimalFormat("#.##").format(data).replace(",", ".").toDouble()
            }
            type == "dollar" -> DecimalFormat("#.##").format(max?.toDouble() ?: 0.0).replace(",", ".").toDouble()
            else -> max?.toInt() ?: 0
        }
    }

    /**
     * Always converts using the model's own unit, and for transactions returns accum as stored,
     * which can be a non-integer Number.
     */
    fun accumVolume(): Number {
        return when {
            type == "amount" -> {
                var data = accum?.toDouble() ?: 0.0
                when (unit) {
                    "quart" -> data *= 4
                    "l" -> data *= 3.78541178
                }
                DecimalFormat("#.##").format(data).replace(",", ".").toDouble()
            }
            type == "dollar" -> DecimalFormat("#.##").format(accum?.toDouble() ?: 0.0).replace(",", ".").toDouble()
            else -> accum ?: 0
        }
    }

    /**
     * The JvmName stops the generated getter from clashing with getRemain(). The value is never
     * null despite the nullable type.
     */
    @get:JvmName("remainOf")
    val remain: Number?
        get() = getRemain()

    fun getRemain(): Number{
        return maxVolume(unit).toDouble() - accumVolume().toDouble()
    }

    /**
     * Before the checks, only dollar remainders are divided by kFactor.
     */
    fun hitLimit(kFactor: Double): Boolean {
        var remainData: Number = getRemain()
        if (type == "dollar") {
            remainData = remainData.toDouble()/kFactor
        }
        DebugLog.e("hitLimit:$remainData || $kFactor")
        // A zero or negative remainder counts as hit. Otherwise, if getDecimal gives 2, a
        // remainder of 0.004 becomes 0.4, which is below 1 and so also counts as hit.
        return !(remainData.toDouble() > 0.0) || checkLimitToSmall(remainData.toDouble())
    }

    // True when the value is below the smallest step the active pump can measure
    fun checkLimitToSmall(value: Double): Boolean {
        // If the service, the active pump or the kFactor is missing, 0.0 is passed to getDecimal
        // instead.
        val kFactor = FuelCloudApp.instance.pumpService?.getPumpActivate()?.pumpActivateEntity?.kFactor?:0.0
        val decimal = getDecimal(kFactor)
        DebugLog.e("checkLimitToSmall:$value || ${10.0.pow(decimal) * value}")
        return (value*(10.0.pow(decimal))) < 1
    }
}
