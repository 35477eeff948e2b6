/*
 * Lays out one receipt in two ways: PrintTransaction builds a fixed Column inside a capturable
 * container so it can be turned into a bitmap, and ShowTransactionReceipt builds a LazyColumn for
 * the screen. Both take the same values and switch on showSummary between a single fill's details
 * and a list of targets with totals. The screen path hands row building to two LazyListScope
 * extensions, transactionReceipt and transactionSummary, which add one lazy item per row. Keep the
 * two layouts in step when a row is added, because the printed receipt does not read from the
 * screen one.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.CaptureController
import android.fuelcloud.com.customs.ScrollableCapturable
import android.fuelcloud.com.models.TargetSummaryModel
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.utils.getLowercaseSecondWords
import android.fuelcloud.com.utils.textIsNull
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

/**
 * The receipt as it is printed and shared: the same rows as the screen, laid out in the print
 * layout, whose bitmap [captureController] takes and hands to [getComposeBitmap].
 */
@Composable
fun PrintTransaction(
    day: String,
    time: String,
    site: String,
    tank: String,
    pump: String,
    productName: String,
    driverName: String,
    tankTransfer: Boolean,
    targetName: String = "",
    odometer: String? = null,
    totalVolume: String = "",
    totalStart: String = "",
    totalEnd: String = "",
    pricePerUnit: String = "",
    totalTax: String = "",
    totalPrice: String = "",
    startTime: String = "",
    endTime: String = "",
    mode: String = "",
    transactionID: String = "",
    mapField: HashMap<String, String>? = null,
    listTarget: ArrayList<TargetSummaryModel>,
    showSummary: Boolean,
    getComposeBitmap: (Bitmap) -> Unit,
    captureController: CaptureController,
    isShowStartEndTime: Boolean = true,
) {
    // A null bitmap from the capture is dropped, so getComposeBitmap is only ever called with a
    // real image; the second callback argument is ignored.
    ScrollableCapturable(
        controller = captureController,
        onCaptured = { bitmap, _ -> bitmap?.let(getComposeBitmap) }
    ) {
        // The opaque While background is drawn under every row, so the captured image does not
        // pick up whatever lies behind the layout.
        Column(modifier = Modifier.fillMaxWidth().background(While)) {
            RowDateSummary(day, time)
            // In the printed summary the target rows are plain text and have no click handler; the
            // totalizer rows that the screen summary shows are not printed.
            if (showSummary) {
                listTarget.forEach { RowBoldRight(it.targetName, it.volume) }
                RowBoldAll(stringResource(R.string.total_volume), totalVolume)
            } else {
                RowBoldRight(stringResource(R.string.site) + ":", site)
                RowBoldRight(stringResource(R.string.tank1), tank)
                RowBoldRight(stringResource(R.string.pump1), pump)
                RowBoldRight(stringResource(R.string.product) + ":", productName)
                RowBoldRight(stringResource(R.string.driver) + ":", driverName)
                // The same row holds the tank name or the vehicle name; only the label changes
                // with tankTransfer.
                RowBoldRight(stringResource(if (tankTransfer) R.string.tank else R.string.vehicle_key) + ":", targetName)
                // The odometer row appears only when odometer is non-null; a non-null value that
                // textIsNull flags is printed as the "no answer" text.
                odometer?.let {
                    RowBoldRight(stringResource(R.string.Odometer) + ":", if (textIsNull(it)) stringResource(R.string.no_answer) else it)
                }
                RowBoldAll(stringResource(R.string.total_volume), totalVolume)
                RowNormalItem(stringResource(R.string.Totalizer_Start) + ":", totalStart)
                RowNormalItem(stringResource(R.string.Totalizer_End) + ":", totalEnd)
                RowNormalItem(stringResource(R.string.price_per_unit) + ":", pricePerUnit)
                RowNormalItem(stringResource(R.string.total_tax) + ":", totalTax)
                RowBoldAll(stringResource(R.string.total_price) + ":", totalPrice)
                // Start and end times are left out together when isShowStartEndTime is false; the
                // rows around them are unaffected.
                if (isShowStartEndTime) {
                    RowNormalItem(stringResource(R.string.startTime), startTime)
                    RowNormalItem(stringResource(R.string.endTime), endTime)
                }
                RowNormalItem(stringResource(R.string.mode) + ":", mode)
                // Extra fields come from a HashMap, so their printed order is not guaranteed; each
                // value may take up to three lines before it is ellipsized.
                mapField?.forEach { (key, value) -> RowNormalItem("$key:", value, 3) }
                RowNormalItem(stringResource(R.string.transaction_id) + ":", transactionID)
            }
            Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
        }
    }
}

/**
 * The receipt on screen: one fill's details, or with [showSummary] the fills of the session, one
 * row per target that [onClickTarget] opens by its transaction id. The close-reason banner heads
 * a fill the device closed for a reason of its own.
 */
@Composable
fun ShowTransactionReceipt(
    day: String,
    time: String,
    site: String,
    tank: String,
    pump: String,
    productName: String,
    driverName: String,
    tankTransfer: Boolean,
    targetName: String = "",
    odometer: String? = null,
    totalVolume: String = "",
    totalStart: String = "",
    totalEnd: String = "",
    pricePerUnit: String = "",
    totalTax: String = "",
    totalPrice: String = "",
    startTime: String = "",
    endTime: String = "",
    mode: String = "",
    transactionID: String = "",
    mapField: HashMap<String, String>? = null,
    listTarget: ArrayList<TargetSummaryModel>,
    onClickTarget: (String) -> Unit,
    showSummary: Boolean,
    isShowStartEndTime: Boolean = true,
    limitString: String? = null,
    isTransaction: Boolean = false,
    mCloseReason: Int = 0,
    isHistory: Boolean = false,
) {
    // Rows are added in this order: an optional close-reason banner, an optional limit line, then
    // the summary or the detail rows, then a bottom gap.
    LazyColumn(modifier = Modifier.fillMaxSize().background(While)) {
        // With the default mCloseReason of 0, or any code outside CLOSE_REASONS_SHOWN, no banner
        // is added.
        if (mCloseReason in CLOSE_REASONS_SHOWN) {
            item { CloseReasonView(mCloseReason) }
        }
        // The limit text sits in the label column with an empty value and is cut off after two
        // lines.
        limitString?.let { item { RowNormalItem(it, "", 2) } }
        if (showSummary) {
            transactionSummary(day, time, listTarget, onClickTarget, isTransaction, totalVolume, totalStart, totalEnd)
        } else {
            transactionReceipt(
                day, time, site, tank, pump, productName, driverName, tankTransfer, targetName, odometer,
                totalVolume, totalStart, totalEnd, pricePerUnit, totalTax, totalPrice, startTime, endTime,
                mode, transactionID, mapField, isShowStartEndTime, isHistory
            )
        }
        // Trailing gap, so the last row does not touch the bottom edge of the list.
        item { Spacer(Modifier.height(dimensionResource(R.dimen._16sdp))) }
    }
}

/** The close reasons [CloseReasonView] has a message for. */
private val CLOSE_REASONS_SHOWN = listOf(14, 20, 22, 23)

/**
 * Adds each detail row as its own lazy item, in the same order as the printed receipt; isHistory
 * goes only to the three section headers. Each row builder is called, and its result is then
 * invoked with the item scope.
 */
private fun LazyListScope.transactionReceipt(
    day: String, time: String, site: String, tank: String, pump: String, productName: String,
    driverName: String, tankTransfer: Boolean, targetName: String, odometer: String?,
    totalVolume: String, totalStart: String, totalEnd: String, pricePerUnit: String,
    totalTax: String, totalPrice: String, startTime: String, endTime: String, mode: String,
    transactionID: String, mapField: HashMap<String, String>?, isShowStartEndTime: Boolean,
    isHistory: Boolean,
) {
    item { DateSummaryItemContent(day, time)(this) }
    item { SiteItem(site)(this) }
    item { TankItem(tank)(this) }
    item { PumpItem(pump)(this) }
    item { ProductItem(productName)(this) }
    item { DriverItem(driverName)(this) }
    item { TargetHeaderItem(isHistory)(this) }
    item { TargetItem(tankTransfer, targetName)(this) }
    // As in print, the odometer item exists only for a non-null odometer.
    odometer?.let { item { OdometerItem(it)(this) } }
    item { QuantitySectionHeader(isHistory)(this) }
    item { TotalVolumeItem(totalVolume)(this) }
    item { TotalStartItem(totalStart)(this) }
    item { TotalEndItem(totalEnd)(this) }
    item { PricePerUnitItem(pricePerUnit)(this) }
    item { TotalTaxItem(totalTax)(this) }
    item { TotalPriceItem(totalPrice)(this) }
    item { DetailsSectionHeader(isHistory)(this) }
    if (isShowStartEndTime) {
        item { StartTimeItem(startTime)(this) }
        item { EndTimeItem(endTime)(this) }
    }
    item { ModeItem(mode)(this) }
    // Each extra field becomes one item whose Pair carries the value and a null second half;
    // HashMap order applies here as well.
    mapField?.forEach { (key, value) -> item { KeyValueItem(key, Pair(value, null))(this) } }
    item { TransactionIdItem(transactionID)(this) }
}

/**
 * Adds the summary rows: the date, one clickable item per target in listTarget order, then the
 * totals. isTransaction is passed only to the total-volume row.
 */
private fun LazyListScope.transactionSummary(
    day: String, time: String, listTarget: ArrayList<TargetSummaryModel>, onClickTarget: (String) -> Unit,
    isTransaction: Boolean, totalVolume: String, totalStart: String, totalEnd: String,
) {
    item { DateSummaryItem(day, time)(this) }
    // A target's click goes through TargetClick, built from onClickTarget and the lambda's
    // argument, and that handler is then invoked.
    listTarget.forEach { target ->
        item { TargetSummaryItemContent(target) { TargetClick(onClickTarget, it)() }(this) }
    }
    item { TotalVolumeRow(isTransaction, totalVolume)(this) }
    // Unlike the printed summary, the screen summary also shows totalizer start and end.
    item { TotalStartRow(totalStart)(this) }
    item { TotalEndRow(totalEnd)(this) }
}
