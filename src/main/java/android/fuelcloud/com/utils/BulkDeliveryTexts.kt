package android.fuelcloud.com.utils

import android.content.Context
import android.fuelcloud.com.R

/**
 * Title of the price step and the summary's price row in the tank's unit ("gal" gives "Price per Gallon");
 * the entry step and the summary of a bulk delivery ([isBulkDelivery]) read the same.
 */
fun getTitlePriceBulkDelivery(unit: String?, context: Context, isBulkDelivery: Boolean = false): String =
    context.getString(R.string.price_per_unit_name, getUnitNameByKey(unit, isSingular = true))

/** Title of the volume step in the tank's unit: "Gallons Filled". */
fun getTitleFilledBulkDelivery(unit: String?, context: Context): String =
    context.getString(R.string.units_filled, getUnitNameByKey(unit))

/** The volume step's hint: "Gallons filled". */
fun getHintTitleBulkDelivery(unit: String?, context: Context): String =
    getLowercaseSecondWords(getTitleFilledBulkDelivery(unit, context))

/** The hint of a step named [name]: required ("Start Inches is required") or not, as the BOL. */
fun getHintContentBulkDelivery(name: String, context: Context, isRequired: Boolean = true): String =
    context.getString(if (isRequired) R.string.hint_required else R.string.hint_optional, name)
