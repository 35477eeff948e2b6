package android.fuelcloud.com.applogin.transactionssummary

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.summary.ShowReceiptScreen
import android.fuelcloud.com.applogin.transactionssummary.model.TransactionsSummaryViewModel
import android.fuelcloud.com.customs.ShowPrinterView
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.customs.rememberCaptureController
import android.fuelcloud.com.features.base.viewmodel.BasePrintViewModel
import android.fuelcloud.com.features.bulkdelivery.bulksummary.view.BulkDeliverySummaryScreen
import android.fuelcloud.com.features.bulkdelivery.bulksummary.viewmodel.BulkDeliverySummaryViewModel
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.theme.`while`

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

/**
 * A transaction picked in the history: its receipt, or for a group of fills the summary of its targets,
 * each opening its own receipt. Share and Print hand on the captured receipt. Both history summaries
 * come here with their model (their common base).
 */
@Composable
fun TransactionsSummaryScreen(model: BasePrintViewModel) {
    when (model) {
        is TransactionsSummaryViewModel -> HistoryReceipt(model)
        is BulkDeliverySummaryViewModel -> BulkDeliverySummaryScreen(model)
    }
}

@Composable
private fun HistoryReceipt(model: TransactionsSummaryViewModel) {
    val context = LocalContext.current
    val state = model.viewModelState.value
    val captureController = rememberCaptureController()
    Box(Modifier.fillMaxSize().background(`while`), contentAlignment = Alignment.TopStart) {
        Column(Modifier.fillMaxSize()) {
            ViewHeader(barState = BarUIState.Receipt(model.getHeaderString()), onLeftIconClick = {
                FuelCloudApp.instance.pumpService?.updateInActivateTime()
                model.share(captureController)
            }, onRightIconClick = {
                FuelCloudApp.instance.pumpService?.updateInActivateTime()
                model.print(captureController)
            })
            ShowReceiptScreen(
                Modifier.fillMaxWidth().weight(1f),
                state.getDay(),
                state.getTime(),
                site = state.getSiteName() ?: "",
                tank = state.getTankName(),
                pump = state.getPumpName(),
                productName = state.getProductName(),
                driverName = state.getDriverName(),
                tankTransfer = state.tankTransfer(),
                targetName = state.getTargetName(),
                odometer = state.getOdometer(),
                totalVolume = state.getTotalVolume(),
                totalStart = state.getTotalStart(),
                totalEnd = state.getTotalEnd(),
                pricePerUnit = state.getPricePerUnit(),
                totalTax = state.getTotalTax(),
                totalPrice = state.getTotalPrice(),
                startTime = state.getStartTime(false),
                endTime = state.getEndTime(false),
                mode = stringResource(if (state.transactionOnline()) R.string.Online else R.string.Offline),
                transactionID = state.getTransactionID() ?: "",
                mapField = state.getFieldPrint().mapValuesTo(HashMap()) { it.value.first },
                listTarget = state.getListTarget(),
                showSummary = state.isShowSummary(),
                mCloseReason = state.getCloseReason(),
                getComposeBitmap = { model.getBitmapReceipt(it, context) },
                onClickTarget = { model.showDetailsTransaction(it) },
                captureController = captureController,
                isHistory = true,
                isTransaction = true,
                isShowStartEndTime = state.isShowStartEndTime(),
                startTimeReceipt = state.getStartTime(true),
                endTimeReceipt = state.getEndTime(true)
            )
        }
        if (model.showListPrinter()) {
            ShowPrinterView(model.printData.value.epsonDevice, model.printData.value.listBrotherPrinter,
                onClickView = {
                    FuelCloudApp.instance.pumpService?.updateInActivateTime()
                    model.hidePrinterSelect(it, context)
                })
        }
    }
}
