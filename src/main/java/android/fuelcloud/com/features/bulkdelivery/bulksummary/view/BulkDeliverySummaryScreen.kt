/*
 * Shows the summary of one bulk delivery from the model's stored entity: the tank and volume
 * first, then the detail rows, inside a capturable scroll area. The header's Share and Print icons
 * pass the same capture controller to the model. When the capture finishes, the bitmap goes back
 * to the model through getBitmapReceipt. The footer sits outside the captured area, so its buttons
 * never appear in the shared or printed image. The printer picker and the error dialog are drawn
 * last in the Box, so they cover the screen.
 */
package android.fuelcloud.com.features.bulkdelivery.bulksummary.view

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.MultipleStylesInText
import android.fuelcloud.com.customs.ScrollableCapturable
import android.fuelcloud.com.customs.ShowPrinterView
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.customs.rememberCaptureController
import android.fuelcloud.com.features.bulkdelivery.bulksummary.viewmodel.BulkDeliverySummaryViewModel
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.`while`
import android.fuelcloud.com.utils.getTitleFilledBulkDelivery
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

/**
 * The bulk delivery just made (or picked in the history): the tank and volume, then the detail rows;
 * Share and Print hand on the captured summary, Done goes back to the Dashboard.
 */
@Composable
fun BulkDeliverySummaryScreen(model: BulkDeliverySummaryViewModel = koinViewModel()) {
    val context = LocalContext.current
    // One controller serves both the header actions and the ScrollableCapturable, so Share and
    // Print capture the same content.
    val captureController = rememberCaptureController()
    // The entity can be null; each row then shows an empty value instead of failing.
    val entity = model.viewModelState.value.bulkDeliveryEntity
    Box(modifier = Modifier.fillMaxSize().background(`while`)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Both icons only call the model with the controller; the model starts the capture and
            // decides what happens to the result.
            ViewHeader(
                barState = BarUIState.BulkDeliverySummary(),
                onLeftIconClick = { model.share(captureController) },
                onRightIconClick = { model.print(captureController) }
            )
            // The weight lets the scroll area take the space between the header and the footer, so
            // the footer stays visible.
            ScrollableCapturable(
                modifier = Modifier.weight(1f),
                controller = captureController,
                onCaptured = { bitmap, _ -> bitmap?.let { model.getBitmapReceipt(it, context) } }
            ) {
                Column(modifier = Modifier.fillMaxWidth().background(`while`).padding(dimensionResource(R.dimen._16sdp))) {
                    MultipleStylesInText(stringResource(R.string.tank), entity?.tankName ?: "")
                    // The label for the volume row depends on the entity's inventory unit; a null
                    // unit is passed on to the helper unchanged.
                    MultipleStylesInText(getTitleFilledBulkDelivery(entity?.inventoryUnit, context), entity?.gallonsFilled ?: "")
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen._16sdp)))
                    BulkDeliverySummaryBody(model, Modifier.fillMaxWidth())
                }
            }
            // The footer is placed after the capturable, so the Done button stays out of the
            // receipt image.
            BulkDeliverySummaryFooter(Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp)), model)
        }
        // The picker lists the Epson device and the Brother printers the model found; a choice, or
        // a dismiss, goes to hidePrinterSelect with the context.
        if (model.showListPrinter()) {
            ShowPrinterView(model.printData.value.epsonDevice, model.printData.value.listBrotherPrinter,
                onClickView = { model.hidePrinterSelect(it, context) })
        }
        // Both dialog buttons only call hideLoading, so every error here is just dismissed.
        model.showErrorCode(context)?.let {
            ShowDialogByModals(dataShow = it, onLeftButton = { model.hideLoading() }, onRightButton = { model.hideLoading() })
        }
    }
}

/** One row of the summary: its label in [colorKey], its value at the end. */
@Composable
fun ItemSummaryValue(keyText: String, value: String, colorKey: Color) {
    // This base style is for the value; the key reuses it with a copy that changes only the colour
    // and the weight.
    val style = TextStyle(color = FCMainColor, fontSize = dimensionResource(R.dimen.s14sp).value.sp, fontFamily = FontApp)
    // SpaceBetween pushes the label to the start and the value to the end of the full-width row.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = dimensionResource(R.dimen._6sdp)),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(keyText, style = style.copy(color = colorKey, fontWeight = FontWeight.SemiBold))
        Text(value, style = style)
    }
}
