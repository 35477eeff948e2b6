/*
 * Holds the display state for one step of a bulk delivery detail entry, where `step` is compared
 * against `BulkDeliveryFlow` values to choose input rules. From that step the class derives the
 * allowed decimal places, the input placeholder text and an optional validation message shown
 * below the input. The two Context-taking methods read string resources, so they need a live
 * Context.
 */
package android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.model

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.enums.BulkDeliveryFlow

data class BulkDeliveryDetailModel(
    val tankName: String = "",
    val titleStep: String = "",
    val hintStep: String = "",
    val pricePer: String? = null,
    val gallonsFill: String? = null,
    val startingInches: String? = null,
    val endingInches: String? = null,
    val bol: String? = null,
    var step: Int = 0,
    var inventoryUnit: String = "gal",
    val isShowStillFill: Boolean = false,
    val isStillFill :Boolean =false,
    val isReview: Boolean = false,
    val isEdit: Boolean = false
) {
    // Number of decimal places allowed for the current step's input
    val decimal: Int
        get() {
            // These counts match the zeros in the placeholders from getHintInput; for example
            // PRICE_PER gives 4, shown as "0.0000".
            return when (step) {
                BulkDeliveryFlow.PRICE_PER.value -> {
                    4
                }

                BulkDeliveryFlow.GALLONS_FILLED.value -> {
                    3
                }

                else -> {
                    5
                }
            }
        }

    fun getHintInput(mContext: Context): String {
        // Checks run in order and the first matching step returns, so later checks for the same
        // step are never reached.
        if (step == BulkDeliveryFlow.PRICE_PER.value) {
            return "0.0000"
        }
        if (step == BulkDeliveryFlow.GALLONS_FILLED.value) {
            return "0.000"
        }
        if (step == BulkDeliveryFlow.BOL.value) {
            return mContext.getString(R.string.enter) + " " + mContext.getString(R.string.bol)
        }
        if (step == BulkDeliveryFlow.STARTING.value) {
            // Only the label is lowercased, so the result reads as the enter string, a space, then
            // the lowercase label.
            return mContext.getString(R.string.enter) + " " + mContext.getString(R.string.start_in)
                .lowercase()
        }
        if (step == BulkDeliveryFlow.BOL.value) {
            return mContext.getString(R.string.enter) + " " + mContext.getString(R.string.bol)
        }
        if (step == BulkDeliveryFlow.ENDING.value) {
            return mContext.getString(R.string.enter) + " " + mContext.getString(R.string.end_in)
                .lowercase()
        }
        // Any step not matched above falls back to the caller-supplied hintStep.
        return hintStep
    }

    fun getBelowInput(mContext: Context): String? {
        when (step) {
            BulkDeliveryFlow.PRICE_PER.value -> {
                // The "[]" token in the resource is replaced with the digit count, which must stay
                // equal to `decimal` for this step.
                return mContext.getString(R.string.validate_decimals_bd).replace("[]", "4")
            }

            BulkDeliveryFlow.GALLONS_FILLED.value -> {
                return mContext.getString(R.string.validate_decimals_bd).replace("[]", "3")
            }

            else -> {
                // A null result means no message below the input for this step.
                return null
            }
        }
    }
}
