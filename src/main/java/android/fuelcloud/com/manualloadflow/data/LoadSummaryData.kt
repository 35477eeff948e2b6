/*
 * Holds the state of the load summary and receipt screen: the shift, driver name, end time,
 * receipt flags, the receipt bitmap and the printers found. The shift's load summaries are
 * filtered to its current group, and that list feeds the total volume, the start time and the
 * per-product receipt lines. Whether endLoadTime is empty decides both the header and whether the
 * bottom area is shown. The share and print receipt flags are switched through two methods that
 * keep only one of them set.
 */
package android.fuelcloud.com.manualloadflow.data

import android.content.Context
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.utils.checkMultiUnit
import android.fuelcloud.com.utils.convertVolumeTotal
import android.fuelcloud.com.utils.getTimeFromTimeMilli
import android.fuelcloud.databases.ShiftEntity
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.utils.formatVolumeUnit
import android.graphics.Bitmap
import com.epson.epos2.discovery.DeviceInfo

data class LoadSummaryData(
    val errorCode: Int = 0,
    val message: String = "",
    val shiftEntity: ShiftEntity? = null,
    val mDriverName: String = "",
    val endLoadTime: String = "",
    var shareReceipt: Boolean = false,
    var printReceipt: Boolean = false,
    val bitmapReceipt: Bitmap? = null,
    val showPrinterView: Boolean = false,
    val epsonDevice: DeviceInfo? = null,
    val listBrotherPrinter: ArrayList<*>? = null
) {
    fun showErrorCode(context: Context): DialogModel? = createDialogModel(context, errorCode, msgCode = message)
    /**
     * An empty end time means the load is still open, so the plain summary header is used; once an
     * end time is set, the receipt header replaces it.
     */
    fun getHeader() = if (endLoadTime.isEmpty()) BarUIState.LoadSummary() else BarUIState.LoadSummaryReceipt()
    fun showBottom() = endLoadTime.isEmpty()

    /**
     * Only transactions of the shift's current group are listed; a load keeps the group ID as text.
     */
    fun getListTransaction(): List<TransactionEntity> = shiftEntity?.run {
        // filterTo a new ArrayList returns a separate list, so callers cannot change
        // mLoadSummaries through it; a null shift or null summaries list gives an empty list.
        mLoadSummaries?.filterTo(ArrayList()) {
            it.groupID == mGroupID.toString()
        }
    } ?: emptyList()

    /**
     * Even an empty list gives a formatted zero labelled in gallons.
     */
    fun total(listData: List<TransactionEntity>) = if (listData.isEmpty()) 0.0.formatVolumeUnit(100.0, "gal") else {
            // Mixed units are each converted with convertVolumeTotal and the total is labelled
            // gal; otherwise raw volumes are summed in the first transaction's unit. A null volume
            // counts as 0.0.
            val checkMultiUnit = listData.checkMultiUnit()
            val sumDouble = listData.sumOf {
                if (checkMultiUnit) (it.volume ?: 0.0).convertVolumeTotal(it.tankUnit)
                else it.volume ?: 0.0
            }
            val unit = if (checkMultiUnit) "gal" else listData[0].tankUnit
            sumDouble.formatVolumeUnit(100.0, unit)
        }

    fun getTotalVolume() = total(getListTransaction())

    fun getTruckName() = shiftEntity?.mSelectTruck?.name.orEmpty()

    // Earliest transaction start, never later than now
    fun getStartTime(): String {
        // Starting from now means an empty list, or one with only null or later starts, reports
        // the current time; a startEpoc of 1,000 becomes 1,000,000 ms and wins if earlier.
        var startTime = System.currentTimeMillis()
        // A load keeps its start in seconds.
        getListTransaction().forEach { transaction ->
            transaction.startEpoc?.let { if (it * 1000 < startTime) startTime = it * 1000 }
        }
        return startTime.getTimeFromTimeMilli()
    }

    fun getEndTime() = endLoadTime

    /**
     * Sharing and printing are exclusive: each method sets its own flag and clears the other,
     * changing this instance in place.
     */
    fun shareReceipt() {
        shareReceipt = true
        printReceipt = false
    }

    /**
     * A null product name falls into the empty-string group, and groups keep the order in which
     * they first appear.
     */
    fun getListTranReceipt() = getListTransaction().groupBy { it.productName.orEmpty() }

    fun printReceipt() {
        shareReceipt = false
        printReceipt = true
    }

    /**
     * The view is hidden only when it is not requested, or when the Brother list is empty and no
     * Epson device is set; a null Brother list still shows it.
     */
    fun showListPrinter() = showPrinterView && (listBrotherPrinter == null || listBrotherPrinter.isNotEmpty() || epsonDevice != null)
}
