/*
 * Load summary screen. A header's left and right icons share and print the receipt. Below it, a
 * list shows the truck, driver and time lines, each product with its loads, and the total volume,
 * separated by fixed gaps and dividers. An optional bar holds the two buttons. The printer chooser
 * and dialogs are drawn after the column inside the Box, so they appear on top. The header's share
 * and print call methods on the state object, and every other action goes to LoadSummaryModel.
 */
package android.fuelcloud.com.manualloadflow

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.ButtonOnboarding
import android.fuelcloud.com.customs.MultipleStylesInText
import android.fuelcloud.com.customs.ShowPrinterView
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.manualloadflow.model.LoadSummaryModel
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.utils.formatVolumeUnit
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

/**
 * The loads of the current group: truck, driver and start time, each load by product with its
 * compartment and volume, and the total. Load Another picks the next compartment; End Load asks
 * (dialog 18) and then leaves.
 */
@Composable
fun LoadSummaryScreen(model: LoadSummaryModel = koinViewModel()) {
    val context = LocalContext.current
    val data = model.modelState.value
    Box(modifier = Modifier.fillMaxSize().background(While)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Share and print call methods on the state object itself, not on the model.
            ViewHeader(barState = data.getHeader(), onLeftIconClick = { data.shareReceipt() }, onRightIconClick = { data.printReceipt() })
            // The weight lets the list take the height left over above the bottom bar, and the
            // list scrolls inside it.
            LazyColumn(modifier = Modifier.weight(1f).padding(horizontal = dimensionResource(R.dimen._16sdp))) {
                // The fixed gaps and dividers are ready-made content lambdas from
                // ComposableSingletonsLoadSummary, passed in as whole items.
                item(content = ComposableSingletonsLoadSummary.topGap)
                // The truck, driver and time lines form one item, so they scroll as a single
                // block.
                item {
                    MultipleStylesInText(stringResource(R.string.delivery_truck), data.getTruckName())
                    MultipleStylesInText(stringResource(R.string.driver), data.mDriverName)
                    MultipleStylesInText(stringResource(R.string.startTime), data.getStartTime())
                    // An empty end time leaves that line out instead of showing an empty value.
                    if (data.getEndTime().isNotEmpty()) MultipleStylesInText(stringResource(R.string.endTime), data.getEndTime())
                }
                item(content = ComposableSingletonsLoadSummary.gapAboveLoads)
                item(content = ComposableSingletonsLoadSummary.dividerAboveLoads)
                // Each pair is a product name with its loads. One product becomes a header item,
                // one item per load, and a closing divider. For example, two products with 3 and 1
                // loads add 2 + 4 + 2 = 8 items, in the order getListTranReceipt gives them. The
                // items have no keys, so the list tells them apart by position only.
                data.getListTranReceipt().forEach { (productName, loads) ->
                    item {
                        TextItemPump(
                            text = productName,
                            fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                            textColor = FCDarkColor,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    loads.forEach { load ->
                        item {
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                TextItemPump(text = load.tankName.orEmpty())
                                // A missing volume is formatted as 0.0, and a missing unit as
                                // empty text.
                                TextItemPump(text = (load.volume ?: 0.0).formatVolumeUnit(100.0, load.tankUnit.orEmpty()))
                            }
                        }
                    }
                    item(content = ComposableSingletonsLoadSummary.dividerAfterProduct)
                }
                item(content = ComposableSingletonsLoadSummary.gapAboveTotal)
                item { MultipleStylesInText(stringResource(R.string.total_volume), data.getTotalVolume()) }
                item(content = ComposableSingletonsLoadSummary.dividerBelowTotal)
            }
            // When showBottom() is false, neither Load Another nor End Load is offered, and the
            // list fills the screen.
            if (data.showBottom()) {
                Row(
                    modifier = Modifier.fillMaxWidth().background(darkColor).padding(dimensionResource(R.dimen._16sdp)),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._16sdp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(modifier = Modifier.weight(1f)) {
                        ButtonOnboarding(true, stringResource(R.string.load_another)) { model.loadAnOther() }
                    }
                    Box(modifier = Modifier.weight(1f)) {
                        ButtonOnboarding(false, stringResource(R.string.end_load)) { model.endLoad() }
                    }
                }
            }
        }
        if (data.showListPrinter()) {
            // The chosen printer, together with the context, goes back to hidePrinterSelect, which
            // closes this overlay.
            ShowPrinterView(data.epsonDevice, data.listBrotherPrinter) { model.hidePrinterSelect(it, context) }
        }
        // Only the right button passes the dialog's code to hideDialog. So only that button tells
        // the model which dialog it confirmed, for example dialog 18 before leaving.
        data.showErrorCode(context)?.let {
            ShowDialogByModals(
                dataShow = it,
                onLeftButton = { model.hideDialog() },
                onRightButton = { code -> model.hideDialog(code = code) }
            )
        }
    }
}
