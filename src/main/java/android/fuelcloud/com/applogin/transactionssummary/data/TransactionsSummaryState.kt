/*
 * Holds a loaded transaction history record and turns it into display and print strings for a
 * transaction summary screen. Most getters first resolve the selected record through
 * getTransactionById using iDSelect: an empty id means the top-level record, otherwise the
 * matching item of its group. isShowSummary decides whether totals combine all group items or come
 * from one record. getKFactor picks the divisor that formatVolumeUnit applies to volumes and
 * totalizers. When no record resolves, getters fall back to empty strings, false, 0.0, null or -1.
 */
package android.fuelcloud.com.applogin.transactionssummary.data

import android.fuelcloud.api.resmodel.HistoryTransactionModel
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.customs.stringAnswerToArrayString
import android.fuelcloud.com.models.TargetSummaryModel
import android.fuelcloud.com.utils.getTimeFromTimeMilli
import android.fuelcloud.com.utils.getUnitNameByKey
import android.fuelcloud.com.utils.textIsNull
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.utils.formatVolumeUnit
import java.util.Locale

/**
 * iDSelect is the only immutable field; an empty value selects the whole record rather than one
 * group item.
 */
data class TransactionsSummaryState(
    var historyTransactionModel: HistoryTransactionModel? = null,
    var isLoading: Boolean = false,
    var driver: UserEntity? = null,
    val iDSelect: String = "",
    var errorCode: Int? = 0,
    var messageError: String? = null
) {
    /**
     * An empty id returns the top-level record, even when it is null. Any other id is searched
     * only among group items, first match wins, so an id equal to the top-level record's own
     * transactionID but absent from the group yields null.
     */
    fun getTransactionById(id: String): HistoryTransactionModel? {
        return if (id.isEmpty())
            historyTransactionModel else {
            val list = historyTransactionModel?.group?.items ?: listOf()
            list.find { it?.transactionID == id }
        }
    }

    fun getDay(): String {
        getTransactionById(iDSelect)?.run {
            // startTime is preferred, then created, then 0; the value is scaled by 1000 before
            // being handed to getTimeFromTimeMilli.
            val time = startTime ?: created ?: 0
            return getTimeFromTimeMilli(time * 1000, false)
        }

        return ""
    }

    fun getTime(): String {
        getTransactionById(iDSelect)?.run {
            val time = startTime ?: created ?: 0
            // Same source time as getDay, but formatted with that function's default second
            // argument.
            return getTimeFromTimeMilli(time * 1000)
        }

        return ""
    }

    /**
     * Unlike the other name getters, this passes a null locationName through instead of turning it
     * into an empty string.
     */
    fun getSiteName(): String? {
        getTransactionById(iDSelect)?.run {
            return locationName
        }

        return ""
    }

    fun getPumpName(): String {
        getTransactionById(iDSelect)?.run {
            return pumpName ?: ""
        }

        return ""
    }

    fun getTankName(): String {
        getTransactionById(iDSelect)?.run {
            return tankName ?: ""
        }

        return ""
    }

    fun getProductName(): String {
        getTransactionById(iDSelect)?.run {
            return productName ?: ""
        }

        return ""
    }

    fun getDriverName(): String {
        getTransactionById(iDSelect)?.run {
            return driverName ?: ""
        }

        return ""
    }

    fun tankTransfer(): Boolean {
        getTransactionById(iDSelect)?.run {
            // Any refDestinationId that textIsNull accepts as present marks the selected record as
            // a tank transfer.
            return !textIsNull(refDestinationId)
        }

        return false
    }

    fun getTargetName(): String {
        getTransactionById(iDSelect)?.run {
            val vehicle = vehicleName ?: ""
            val tank = refDestinationName ?: ""
            // A destination tank name, when present, wins over the vehicle name.
            return if (!textIsNull(tank)) tank else vehicle
        }

        return ""
    }

    fun getOdometer(): String? {
        getTransactionById(iDSelect)?.run {
            additionalQuestions?.forEach {
                // Only the first printable question labelled exactly "Odometer" counts. A null
                // value gives "", while no such question gives null, so callers can tell an absent
                // odometer from an empty one.
                if (it?.label == "Odometer" && it.requiredPrint()) {
                    return it.value ?: ""
                }
            }
        }
        return null
    }

    fun getUnit(): String {
        getTransactionById(iDSelect)?.run {
            val unitName = inventoryUnit ?: ""
            // The unit key is mapped to its full name through the application singleton, then
            // lowercased with Locale.ROOT so casing does not depend on the device locale.
            return getUnitNameFull(unitName).lowercase(Locale.ROOT)
        }

        return ""
    }

    fun getUnitNameFull(getInventoryUnit: String): String {
        return getUnitNameByKey(
            key = getInventoryUnit,
            application = FuelCloudApp.getInstance()
        )
    }

    fun isLCR(): Boolean {
        getTransactionById(iDSelect)?.run {
            // The selected record only gates the check; the device type is read from the top-level
            // record and must equal "lcr" exactly.
            return "lcr" == historyTransactionModel?.deviceTypeName
        }

        return false
    }

    // LCR devices scale by their decimal setting; others use the transaction's k-factor
    fun getKFactor(): Double {
        if (isLCR()) {
            val decimal = historyTransactionModel?.lcrDecimal
            // lcrDecimal 1 gives 10.0 and 2 gives 100.0; any other value, including null, gives
            // 1000.0.
            return if (decimal == 1) 10.0
            else if (decimal == 2) 100.0
            else 1000.0
        }

        // With a specific id selected, the top-level record's kfactor is used rather than the
        // selected item's, and a null kfactor gives 0.0.
        if (!isShowSummary() && iDSelect.isNotEmpty()) {
            return historyTransactionModel?.kfactor ?: 0.0
        }

        val arr: ArrayList<HistoryTransactionModel?> = arrayListOf()
        historyTransactionModel?.run {
            arr.add(this)
        }

        // Group items, when any exist, replace the top-level record as candidates.
        val list = historyTransactionModel?.group?.items ?: listOf()
        if (list.isNotEmpty()) {
            arr.clear()
            arr.addAll(list)
        }

        // The return inside forEach ends the method on the first candidate, so only its kfactor
        // counts: null gives 1000.0, and a non-positive value such as -5.0 gives 0.0.
        arr.forEach {
            return when (val kFactor = it?.kfactor) {
                null -> 1000.0
                else -> if (kFactor > 0.0) kFactor else 0.0
            }
        }

        // Reached only when there is no candidate at all.
        return 0.0
    }

    fun totalVolume(): Double {
        val list = historyTransactionModel?.group?.items ?: listOf()
        // In summary mode the item volumes are summed, with null counting as 0.0; items of 12.5
        // and null total 12.5.
        return if (isShowSummary()) {
            var total = 0.0
            list.forEach {
                total += it?.volume ?: 0.0
            }

            total
        } else {
            getTransactionById(iDSelect)?.volume ?: 0.0
        }
    }

    fun totalizerStart(): Double {
        val list = historyTransactionModel?.group?.items ?: listOf()
        // A transaction without a group (a single LCR fill) reads its own totalizer.
        return if ((!isShowSummary() && iDSelect.isNotEmpty()) || list.isEmpty()) {
            getTransactionById(iDSelect)?.startTotalizer ?: 0.0
        } else {
            // Takes the smallest startTotalizer across items, e.g. 500, 320 and 410 give 320. A
            // null counts as 0.0, so it pulls the minimum down to 0.0.
            var first = list[0]?.startTotalizer ?: 0.0
            list.forEach {
                val start = it?.startTotalizer ?: 0.0
                if (start < first) {
                    first = it?.startTotalizer ?: 0.0
                }
            }

            first
        }
    }

    fun totalizerEnd(): Double {
        val list = historyTransactionModel?.group?.items ?: listOf()
        return if ((!isShowSummary() && iDSelect.isNotEmpty()) || list.isEmpty()) {
            getTransactionById(iDSelect)?.endTotalizer ?: 0.0
        } else {
            // Uses the highest positive endTotalizer across the items. Otherwise the
            // result is 0.0.
            var first = 0.0
            list.forEach { item ->
                item?.endTotalizer?.let {
                    if (it > first) {
                        first = it
                    }
                }
            }

            first
        }
    }

    fun getTotalVolume(): String {
        // Raw volume, divisor and lowercased unit are combined by formatVolumeUnit.
        return formatVolumeUnit(totalVolume(), getKFactor(), getUnit())
    }

    fun getTotalStart(): String {
        // Totalizer readings are shown only for LCR devices and are formatted without a unit.
        if (isLCR()) {
            return formatVolumeUnit(totalizerStart(), getKFactor(), "")
        }

        return ""
    }

    fun getTotalEnd(): String {
        if (isLCR()) {
            return formatVolumeUnit(totalizerEnd(), getKFactor(), "")
        }

        return ""
    }

    fun showPrice(): Boolean {
        getTransactionById(iDSelect)?.run {
            // Prices appear only when the selected record has both price and wm flags enabled.
            return priceEnable() && wmEnable()
        }
        return false
    }

    fun getPricePerUnit(): String {
        if (showPrice()) {
            getTransactionById(iDSelect)?.run {
                // The raw field is prefixed with a dollar sign without further number formatting.
                return "$" + mWnmPerUnit
            }
        }

        return ""
    }

    fun getTotalPrice(): String {
        if (showPrice()) {
            getTransactionById(iDSelect)?.run {
                return "$" + mWnmSaleTotal
            }
        }

        return ""
    }

    fun getTotalTax(): String {
        if (showPrice()) {
            getTransactionById(iDSelect)?.run {
                return "$" + mWnmTaxTotal
            }
        }

        return ""
    }

    fun getStartTime(isPrint: Boolean): String {
        getTransactionById(iDSelect)?.run {
            // Unlike getTime, there is no fallback to created; a missing startTime formats 0.
            val time = startTime ?: 0
            return getTimeFromTimeMilli(time * 1000, isTwelveHoursFormat = false, isPrint)
        }

        return ""
    }

    fun getEndTime(isPrint: Boolean): String {
        getTransactionById(iDSelect)?.run {
            val time = endTime ?: 0
            return getTimeFromTimeMilli(time * 1000, isTwelveHoursFormat = false, isPrint)
        }

        return ""
    }

    fun getTransactionID(): String? {
        getTransactionById(iDSelect)?.run {
            return transactionID
        }

        return ""
    }

    fun transactionOnline(): Boolean {
        getTransactionById(iDSelect)?.run {
            // Only the mode string "1" counts as online.
            return mode == "1"
        }

        return false
    }

    /**
     * Builds a map from label to a pair of value and field type for each printable question except
     * Odometer, which getOdometer reports. A repeated label overwrites the earlier entry, and a
     * null label is keyed as "".
     */
    fun getFieldPrint(): HashMap<String, Pair<String, String>> {
        val data = hashMapOf<String, Pair<String, String>>()
        getTransactionById(iDSelect)?.run {
            additionalQuestions?.forEach {
                it?.run {
                    if (this.requiredPrint() && this.label != "Odometer") {
                        // The custom field definition is matched by label within the selected
                        // record's fieldInfo.
                        val customField = fieldInfo?.customFields?.find { it.label == this.label }
                        // Non-empty select_multiple answers are parsed into separate values and
                        // joined one per line, and the field type travels along; all other answers
                        // keep their raw value and an empty type.
                        if (customField?.fieldType == "select_multiple" && this.value.isNullOrEmpty().not()) {
                            val temp = this.value?.stringAnswerToArrayString()?.joinToString(prefix = "", separator = "\n", postfix = "") ?: ""
                            data[this.label ?: ""] = Pair(temp, customField?.fieldType ?: "")
                        } else {
                            data[this.label ?: ""] = Pair(this.value ?: "", "")
                        }
                    }
                }
            }
        }

        return data
    }

    /**
     * Produces one target entry per group item, or a single entry for the top-level record when
     * the group is empty or missing.
     */
    fun getListTarget(): ArrayList<TargetSummaryModel> {
        val data = arrayListOf<TargetSummaryModel>()
        val items = historyTransactionModel?.group?.items ?: listOf()
        if (items.isNotEmpty()) {
            items.forEach {
                // Here a tank is detected by a non-null refDestinationId, a looser test than the
                // textIsNull check in tankTransfer.
                val isTank = it?.refDestinationId != null
                // A fill is marked jobberFill when refCompanyId is set and differs from the
                // driver's companyID; with no driver and a refCompanyId set, the comparison is
                // false, so it also counts as a jobber fill.
                val isCompany = if (it?.refCompanyId != null) (driver?.companyID == it.refCompanyId) else true
                val title = if (isTank) (it?.refDestinationName ?: "") else (it?.vehicleName ?: "")
                val volume =
                    formatVolumeUnit(it?.volume ?: 0.0, getKFactor(), getUnit())
                val transactionID = it?.transactionID.orEmpty()
                data.add(
                    TargetSummaryModel(
                        tankTransfer = isTank,
                        targetName = title,
                        volume = volume,
                        transactionID = transactionID,
                        jobberFill = isCompany.not()
                    )
                )
            }
        } else {
            val isTank = historyTransactionModel?.refDestinationId != null
            val isCompany =
                if (historyTransactionModel?.refCompanyId != null) {
                    driver?.companyID == historyTransactionModel?.refCompanyId
                } else {
                    true
                }
            val title =
                if (isTank) (historyTransactionModel?.refDestinationName
                    ?: "") else (historyTransactionModel?.vehicleName ?: "")
            val volume =
                formatVolumeUnit(
                    historyTransactionModel?.volume ?: 0.0,
                    getKFactor(),
                    getUnit()
                )
            val transactionID = historyTransactionModel?.transactionID.orEmpty()
            data.add(
                TargetSummaryModel(
                    tankTransfer = isTank,
                    targetName = title,
                    volume = volume,
                    transactionID = transactionID,
                    jobberFill = isCompany.not()
                )
            )
        }

        return data
    }

    fun isShowSummary(): Boolean {
        // Summary mode needs no selected id and more than one group item; a single item or no
        // group gives false.
        return if (iDSelect.isEmpty()) {
            val items = historyTransactionModel?.group?.items ?: listOf()
            (items.size > 1)
        } else {
            false
        }
    }

    fun getCloseReason(): Int {
        // -1 signals either no resolved record or a null closeReason.
        return getTransactionById(iDSelect)?.closeReason ?: -1
    }

    fun isShowStartEndTime(): Boolean {
        getTransactionById(iDSelect)?.run {
            // Start and end times are hidden only for "verifone" devices; they are shown when no
            // record resolves.
            return deviceTypeName != "verifone"
        }

        return true
    }
}
