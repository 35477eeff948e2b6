/*
 * Builds the display values for one usage limit from a limits record and its accumulated totals.
 * The constructor picks the limit type once and fixes the period, used amount and maximum. The
 * getters read those fields to produce a localized period label, a percentage used, and "used" and
 * "of" texts formatted for that type.
 */
package android.fuelcloud.com.applogin.restrictions.data

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.utils.formatVolumeCB
import android.fuelcloud.com.utils.getUnitNameByKey
import android.fuelcloud.databases.AccumulatedEntity
import android.fuelcloud.databases.model.LimitsModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class RestrictionLimitModel(limitsModel: LimitsModel, accumulatedEntity: AccumulatedEntity) {
    var mType = "transaction"
    var periodLimits: String
    var accumLimits: Number
    var maxLimits: Number
    var mUit = "gal"

    init {
        mUit = accumulatedEntity.unitAccumu ?: "gal"
        // Amount takes precedence over dollar, and dollar over transaction. When neither amount
        // nor dollar is set, transaction must be non-null or the !! throws.
        if (limitsModel.amount != null) {
            periodLimits = limitsModel.amount!!.period ?: ""
            accumLimits = accumulatedEntity.amountUnit ?: 0.0
            mType = "amount"
            maxLimits = limitsModel.amount!!.maxUnit?.toDouble() ?: 0.0
        } else if (limitsModel.dollar != null) {
            periodLimits = limitsModel.dollar!!.period ?: ""
            accumLimits = accumulatedEntity.dollar ?: 0.0
            mType = "dollar"
            maxLimits = limitsModel.dollar!!.max?.toDouble() ?: 0.0
        } else {
            periodLimits = limitsModel.transaction!!.period ?: ""
            // Transaction counts default to the integer 0, so accumLimits and maxLimits hold an
            // Int or a Double depending on the branch taken.
            accumLimits = accumulatedEntity.transaction ?: 0
            maxLimits = limitsModel.transaction!!.max ?: 0
        }
    }

    fun getLimitsPeriod(mContext: Context): String {
        // Any period other than the three listed, including an empty string, is shown as monthly.
        return when (periodLimits) {
            "onetime" -> mContext.getString(R.string.user_limit_timely)
            "weekly" -> mContext.getString(R.string.user_limit_weekly)
            "daily" -> mContext.getString(R.string.user_limit_daily)
            else -> mContext.getString(R.string.user_limit_monthly)
        }
    }

    fun getPercentUsed(): Float {
        // Fixed symbols so the rounded text can be parsed back as a float
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
        // For example, 30 used of a 120 maximum gives 0.25. A zero maximum gives Infinity or NaN,
        // which is returned without rounding.
        val ratio = accumLimits.toFloat() / maxLimits.toFloat()
        if (!ratio.isFinite()) return ratio
        // Rounds to at most two decimals, so 0.3333 is formatted as "0.33" and parsed back as
        // 0.33.
        return df.format(ratio).toFloat()
    }

    fun getRestrictionAccumUsed(mContext: Context): String {
        val limitUsed: String =
            if (mType == "transaction") {
                // Transaction counts are truncated to a whole number before display.
                accumLimits.toInt().toString() + " " + mContext.getString(R.string.transactions)
            } else if (mType == "dollar") {
                "$" + formatVolumeCB(accumLimits.toDouble(), 100.0)
            } else {
                "${formatVolumeCB(accumLimits.toDouble(), 100.0)} ${
                    getUnitNameByKey(
                        mUit,
                        appContext = mContext,
                    ).lowercase(Locale.ROOT)
                }"
            }
        // The formatted value is passed as the argument of the user_limit_used string resource.
        return mContext.getString(R.string.user_limit_used, limitUsed)
    }

    fun getMaxLimits(mContext: Context): String {
        val maxLimitText =
            if (mType == "transaction") {
                // Uses the same type-based formatting as the used text, so both values display in
                // the same unit.
                maxLimits.toInt().toString() + " " + mContext.getString(R.string.transactions)
            } else if (mType == "dollar") {
                "$" + formatVolumeCB(maxLimits.toDouble(), 100.0)
            } else {
                "${formatVolumeCB(maxLimits.toDouble(), 100.0)} ${
                    getUnitNameByKey(
                        mUit,
                        appContext = mContext,
                    ).lowercase(Locale.ROOT)
                }"
            }
        return mContext.getString(R.string.user_limit_of, maxLimitText)
    }
}
