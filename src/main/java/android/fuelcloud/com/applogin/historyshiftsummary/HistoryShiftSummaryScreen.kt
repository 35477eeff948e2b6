/*
 * Renders a shift summary fetched by HistoryShiftSummaryViewModel as one LazyColumn. The header
 * holds the shift details and total delivered, followed by product sections for loads, per-site
 * deliveries, delivered-product totals and per-site offloads, and then registers. Every volume
 * goes through a single formatter bound to the summary's decimal count and unit. A loading dialog
 * and an error modal are drawn over the list from the same state.
 */
package android.fuelcloud.com.applogin.historyshiftsummary

import android.fuelcloud.api.resmodel.ProductGroupTransactionModel
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.summary.util.RowBoldAll
import android.fuelcloud.com.anonymusflow.summary.util.RowBoldRight
import android.fuelcloud.com.anonymusflow.summary.util.RowNormalItem
import android.fuelcloud.com.anonymusflow.summary.util.SectionHeader
import android.fuelcloud.com.applogin.historyshiftsummary.model.HistoryShiftSummaryViewModel
import android.fuelcloud.com.customs.DialogBoxLoading
import android.fuelcloud.com.customs.TextTitle
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.utils.formatVolumeLCR
import android.fuelcloud.com.utils.getMonthDayFromDate
import android.fuelcloud.com.utils.getTimeFromDate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import org.koin.androidx.compose.koinViewModel

/**
 * The shift of a history row, from the server: its truck, driver and times, the volume delivered, then
 * its loads, deliveries and offloads (by site) per product, and each delivery register's totalizers.
 */
@Composable
fun HistoryShiftSummaryScreen(model: HistoryShiftSummaryViewModel = koinViewModel()) {
    val context = LocalContext.current
    val state = model.viewModelState.value
    val summary = state.shiftSummaryData
    // With no summary, volumes are formatted with 0.0 decimals and a null unit; every product and
    // register volume uses this lambda.
    val volume = { value: Double -> formatVolumeLCR(value, summary?.decimalNumber ?: 0.0, summary?.unit) }
    LazyColumn(modifier = Modifier.fillMaxSize().background(While)) {
        item {
            TextTitle(
                stringResource(R.string.shift_summary),
                Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp))
            )
        }
        // Until the summary arrives, only the title is listed.
        if (summary != null) {
            // All the header rows share one lazy item. The detail rows are skipped when detail is
            // null, but total delivered is always shown.
            item {
                summary.detail?.let {
                    RowNormalItem(stringResource(R.string.delivery_truck), it.truckName ?: "")
                    RowNormalItem(stringResource(R.string.driver), it.driverName ?: "")
                    RowNormalItem(stringResource(R.string.startTime), it.shiftStart.dayAndTime())
                    RowNormalItem(stringResource(R.string.endTime), it.shiftEnd.dayAndTime())
                }
                RowBoldAll(stringResource(R.string.total_delivered), state.getTotalDelivered())
            }
            productSection(R.string.shift_loads, summary.loadProductGroupTransactions, volume)
            // Each delivery site gets its own section, titled with the site's name after the
            // section label.
            summary.deliveryProductGroupTransactions.forEach { (site, products) ->
                productSection(R.string.shift_deliveries, products, volume, site.name)
            }
            // Delivered-product totals have no site suffix; a section with no products adds
            // nothing.
            productSection(R.string.shift_delivered_products, summary.deliverytotalVolumeOfProduct, volume)
            summary.offloadProductGroupTransactions.forEach { (site, products) ->
                productSection(R.string.shift_offloads, products, volume, site.name)
            }
            // The Registers header appears only when at least one register exists; each register's
            // name and two totalizers share one item.
            if (summary.registers.isNotEmpty()) {
                item { SectionHeader(stringResource(R.string.Registers)) }
                summary.registers.forEach { register ->
                    item {
                        RowBoldRight(register.registerName ?: "", "")
                        RowNormalItem(stringResource(R.string.Totalizer_Start), volume(register.startTotalizer))
                        RowNormalItem(stringResource(R.string.Totalizer_End), volume(register.endTotalizer))
                    }
                }
            }
        }
    }
    // The loading dialog is drawn over the list rather than in place of it.
    if (state.isLoading) {
        DialogBoxLoading()
    }
    // Both buttons simply close the dialog; no code is passed to the model.
    state.showErrorCode(context)?.let {
        ShowDialogByModals(it,
            onLeftButton = { model.hideDialog() },
            onRightButton = { model.hideDialog() })
    }
}

/**
 * A null date gives an empty string; otherwise the month-day and the time of the same string are
 * joined by a space.
 */
private fun String?.dayAndTime(): String = if (this == null) "" else "${getMonthDayFromDate()} ${getTimeFromDate()}"

/** A section of product rows (a site's, when [site] is given); none when there are no products. */
private fun LazyListScope.productSection(
    title: Int,
    products: List<ProductGroupTransactionModel>,
    volume: (Double) -> String,
    site: String? = null
) {
    // Returning early keeps a section header from appearing with nothing under it.
    if (products.isEmpty()) return
    // Example: a title of "Deliveries" with site "North" reads "Deliveries: North"; with no site,
    // only the title is used.
    item { SectionHeader(stringResource(title) + (site?.let { ": $it" } ?: "")) }
    products.forEach { product ->
        item { RowBoldRight(product.productName ?: "", volume(product.totalVolume)) }
    }
}
