/*
 * Renders the screen shown after a transaction ends: a header with share and print icons, a
 * receipt area, and a bottom button row, all fed from SummaryViewModel's summaryState.
 * ShowReceiptScreen layers a printable receipt, wired to the capture controller and to a callback
 * that hands a bitmap to model.getBitmapReceipt, under the visible receipt. A one-second tick
 * refreshes the displayed date and time and counts toward a single auto-print capture. Moving the
 * screen to stopped or destroyed pushes the counter negative, which ends the tick loop. A printer
 * picker and error dialogs are drawn over everything when the view model's state calls for them.
 */
package android.fuelcloud.com.anonymusflow.summary

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.pumping.utils.PumpingButton
import android.fuelcloud.com.anonymusflow.summary.model.SummaryViewModel
import android.fuelcloud.com.anonymusflow.summary.util.PrintTransaction
import android.fuelcloud.com.anonymusflow.summary.util.ShowTransactionReceipt
import android.fuelcloud.com.customs.CaptureController
import android.fuelcloud.com.customs.ShowPrinterView
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.customs.rememberCaptureController
import android.fuelcloud.com.dashboard.OnLifecycleEvent
import android.fuelcloud.com.models.TargetSummaryModel
import android.fuelcloud.com.theme.BGButtonColorRight
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.red2
import android.fuelcloud.com.theme.`while`
import android.fuelcloud.com.utils.getTimeFromTimeMilli
import android.fuelcloud.utils.DebugLog
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel

/**
 * isOffload picks the label and view-model action of the "another" button and is passed to
 * pressDisconnected; a non-null receipt replaces the on-screen fuelling receipt but not the
 * printable one.
 */
@Composable
fun SummaryScreen(
    model: SummaryViewModel = koinViewModel(),
    isOffload: Boolean = false,
    receipt: (@Composable () -> Unit)? = null,
) {
    // This snapshot is what the LaunchedEffect below reads, so the auto-print check sees the state
    // from the composition that launched that tick.
    val state = model.summaryState.value
    val context = LocalContext.current
    // One controller is shared by the header's share and print actions, the printable receipt and
    // the auto-print capture, so all of them act on the same view.
    val captureController = rememberCaptureController()
    // Holds a wall-clock time in milliseconds. Each write changes the LaunchedEffect key, which
    // restarts the effect and recomputes today and startTimeReceipt, so the shown date and time
    // move forward once a second.
    val timeTick = remember { mutableStateOf(System.currentTimeMillis()) }
    // Counts completed ticks from 0. The lifecycle handler sets it to -100, and any negative value
    // stops the loop.
    val autoPrint = remember { mutableStateOf(0) }

    // The same millisecond value is formatted twice: with false for the day line, and with the
    // default second argument for the time line.
    val today = getTimeFromTimeMilli(timeTick.value, false)
    val startTimeReceipt = getTimeFromTimeMilli(timeTick.value)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = `while`),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both icons reset the pump service's inactivity timer, when a service exists, before
            // sharing or printing through the shared controller.
            ViewHeader(barState = model.barUIState, onLeftIconClick = {
                FuelCloudApp.instance.pumpService?.updateInActivateTime()
                model.share(captureController)
            }, onRightIconClick = {
                FuelCloudApp.instance.pumpService?.updateInActivateTime()
                model.print(captureController)
            })

            // weight(1f) gives the receipt all height left between the header and the button row.
            // The local startTimeReceipt goes in positionally as time, while the named
            // startTimeReceipt and endTimeReceipt arguments take the state's receipt-format times
            // from getStartTime(true) and getEndTime(true).
            ShowReceiptScreen(
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                today,
                startTimeReceipt,
                state.siteName,
                state.tankName,
                state.pumpName,
                state.productName,
                state.driverName,
                state.tankTransfer(),
                targetName = state.targetName,
                odometer = state.odometer,
                totalVolume = state.totalVolume,
                totalStart = state.totalStart,
                totalEnd = state.totalEnd,
                pricePerUnit = state.pricePerUnit,
                totalTax = state.totalTax,
                totalPrice =  state.totalPrice,
                startTime = state.getStartTime(false),
                endTime = state.getEndTime(false),
                mode = stringResource(if (state.transactionOnline()) R.string.Online else R.string.Offline),
                transactionID = state.transactionID,
                mapField = state.fieldPrint,
                listTarget = state.listTarget,
                showSummary = state.showSummary(),
                mCloseReason = state.closeReason,
                getComposeBitmap = {
                    model.getBitmapReceipt(it, context)
                },
                onClickTarget = {
                    model.showDetailsTransaction(it)
                },
                captureController = captureController,
                startTimeReceipt = state.getStartTime(true),
                endTimeReceipt = state.getEndTime(true),
                limitString = state.getLimitsShow(context),
                receipt = receipt
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = darkColor)
                    .padding(dimensionResource(id = R.dimen._16sdp)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // In the receipt-details view, a single back button replaces both the "another"
                // and Disconnect buttons.
                if (state.showReceiptDetails()) {
                    PumpingButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.back_to_summary),
                        buttonColor = BGButtonColorRight,
                        textColor = `while`,
                        onClick = {
                            model.pressBackToSummary()
                        })
                } else {
                    // The spacer is added only together with this button, so when it is hidden,
                    // Disconnect takes the whole row through its weight.
                    if (state.showFillAnOther()) {
                        PumpingButton(modifier = Modifier.weight(1f),
                            text = stringResource(if (isOffload) R.string.offload_another else R.string.fill_another),
                            onClick = {
                                if (isOffload) model.pressOffloadAnOther(context) else model.pressFillAnOther(context)
                            })
                        Spacer(
                            Modifier.width(
                                dimensionResource(id = R.dimen._16sdp)
                            )
                        )
                    }

                    // Disconnect is always offered outside the details view, and the view model is
                    // told whether this was an offload.
                    PumpingButton(modifier = Modifier.weight(1f),
                        text = stringResource(R.string.Disconnect),
                        buttonColor = red2,
                        textColor = `while`,
                        onClick = {
                            model.pressDisconnected(isOffload)
                        })
                }
            }
        }

        // Drawn after the Column inside the Box, so the picker sits on top of the receipt and
        // buttons. A selection resets the inactivity timer and goes to hidePrinterSelect with the
        // context.
        if (model.showListPrinter()) {
            ShowPrinterView(model.printData.value.epsonDevice,
                model.printData.value.listBrotherPrinter,
                onClickView = {
                    FuelCloudApp.instance.pumpService?.updateInActivateTime()
                    model.hidePrinterSelect(it, context)
                })
        }

        // A dialog is shown only while the state yields one. The left button passes its
        // code as leftCode and the right one as rightCode, both into hideDialog.
        val dialog = state.showErrorCode(context)
        // Composed last in the Box, so the dialog covers the printer picker as well.
        if (dialog != null)
            ShowDialogByModals(dialog,
                onLeftButton = { model.hideDialog(it, mContext = context) },
                onRightButton = { model.hideDialog(rightCode = it, mContext = context) })
    }

    // Ticks once per second while the counter is non-negative; auto print fires on the fifth tick
    LaunchedEffect(timeTick.value) {
        // Once the lifecycle handler has set the counter negative, this run returns without
        // writing timeTick. The key then stops changing and no further tick is launched, even if
        // the screen becomes visible again, because the remembered counter stays negative.
        if (autoPrint.value < 0) {
            return@LaunchedEffect
        }
        // The delay sets the pace. Because every run ends by changing its own key, the loop is a
        // chain of one-shot effects rather than a while loop.
        delay(1000)
        autoPrint.value += 1

        // For example, five runs of one second each bring the counter from 0 to 5, and the capture
        // fires about five seconds after the screen appears. Later ticks reach 6, 7 and so on and
        // never equal 5 again, so auto-print runs at most once per counter.
        if (autoPrint.value == 5 && state.autoPrintEnable()) {
            // The view model is told first that this print is automatic, and then the capture
            // starts.
            model.setAutoPrint()
            captureController.capture()
        }
        // Writing a new value cancels this effect and launches the next run. A run already inside
        // its delay when -100 is set still increments the counter to -99 and writes here, and the
        // run after that stops at the guard.
        timeTick.value = System.currentTimeMillis()
    }

    // Stop the tick counter once the screen is stopped or destroyed
    OnLifecycleEvent(onEvent = remember(autoPrint) {
        { _: LifecycleOwner, event: Lifecycle.Event ->
            DebugLog.e("Summary Screen Status:$event")
            // All other events are ignored. Only stop and destroy end the ticking.
            when (event) {
                Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY -> {
                    autoPrint.value = -100
                }

                else -> {}
            }
        }
    })
}

/**
 * This stacks two views in one Box. PrintTransaction is drawn first with the receipt-format start
 * and end times and the capture controller, so it is the view that produces the printable bitmap.
 * ShowTransactionReceipt is drawn over it with the display times, the close reason, the limits
 * text and target clicks, or [receipt] where one is given.
 */
@Composable
fun ShowReceiptScreen(
    modifier: Modifier,
    day: String,
    time: String,
    site: String = "",
    tank: String = "",
    pump: String = "",
    productName: String = "",
    driverName: String = "",
    tankTransfer: Boolean = false,
    companyName: String = "",
    companyID: String = "",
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
    mCloseReason: Int,
    getComposeBitmap: (Bitmap) -> Unit,
    onClickTarget: ((key: String) -> Unit),
    captureController: CaptureController,
    isHistory: Boolean = false,
    isTransaction: Boolean = false,
    isShowStartEndTime: Boolean = true,
    startTimeReceipt: String = "",
    endTimeReceipt: String = "",
    limitString: String? = null,
    receipt: (@Composable () -> Unit)? = null,
) {
    // Both children align to TopStart in the same Box. The later child draws on top, so the
    // printable receipt stays composed and capturable behind whatever is shown.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // This copy takes startTimeReceipt and endTimeReceipt in place of startTime and endTime.
        // It does not receive the close reason, the limits text, target clicks or the history and
        // transaction flags.
        PrintTransaction(
            day,
            time,
            site,
            tank,
            pump,
            productName,
            driverName,
            tankTransfer,
            targetName = targetName,
            odometer = odometer,
            totalVolume = totalVolume,
            totalStart = totalStart,
            totalEnd = totalEnd,
            pricePerUnit = pricePerUnit,
            totalTax = totalTax,
            totalPrice = totalPrice,
            startTime = startTimeReceipt,
            endTime = endTimeReceipt,
            mode = mode,
            transactionID = transactionID,
            mapField = mapField,
            listTarget = listTarget,
            showSummary = showSummary,
            getComposeBitmap = { getComposeBitmap(it) },
            captureController = captureController,
            isShowStartEndTime = isShowStartEndTime
        )

        // A given receipt (the offload's) is shown in place of the fuelling one.
        if (receipt != null) receipt() else ShowTransactionReceipt(
            day,
            time,
            site,
            tank,
            pump,
            productName,
            driverName,
            tankTransfer,
            targetName = targetName,
            odometer = odometer,
            totalVolume = totalVolume,
            totalStart = totalStart,
            totalEnd = totalEnd,
            pricePerUnit = pricePerUnit,
            totalTax = totalTax,
            totalPrice = totalPrice,
            startTime = startTime,
            endTime = endTime,
            mode = mode,
            transactionID = transactionID,
            mapField = mapField,
            listTarget = listTarget,
            onClickTarget = { tranID -> onClickTarget(tranID) },
            showSummary = showSummary,
            isShowStartEndTime = isShowStartEndTime,
            limitString = limitString,
            isTransaction = isTransaction,
            mCloseReason = mCloseReason,
            isHistory = isHistory
        )
    }

}
