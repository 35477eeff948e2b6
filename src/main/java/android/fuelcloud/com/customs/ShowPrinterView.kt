/*
 * Shows a modal printer picker. ShowPrinterView stacks rows built by ViewPrinter at the bottom of
 * a full-size column. An Epson row appears only when device info is passed, and an RJ row only
 * when the Brother list has entries. Default and Cancel rows are always shown. Each row reports
 * its choice through onClickView as a PrinterSelect value, and the dialog never closes itself, so
 * the caller must stop composing it once the callback fires.
 */
package android.fuelcloud.com.customs

import android.fuelcloud.com.R
import android.fuelcloud.com.printerutils.PrinterSelect
import android.fuelcloud.com.theme.Black
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.epson.epos2.discovery.DeviceInfo

@Composable
fun ViewPrinter(
    name: String,
    textColor: Color = Black,
    onClickView: () -> Unit
) {
    // Each row fills the width, gets a 1dp vertical gap from its neighbours, and takes its height
    // from a dimension resource.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(
            horizontal = 0.dp,
            vertical = 1.dp
        )
        .height(height = dimensionResource(id = R.dimen._56sdp))

    // Clip is applied before clickable, so the ripple stays inside the rounded 10dp shape rather
    // than filling the square bounds.
    val modifierBoxPrinter = modifier.background(
        While, shape = RoundedCornerShape(size = 10.dp)
    ).clip(
        shape = RoundedCornerShape(
            size = 10.dp
        )
    ).clickable(
        onClick = { onClickView() }
    )

    Box(
        modifier = modifierBoxPrinter,
        contentAlignment = Alignment.Center
    ) {
        // The font size takes the number inside a dp dimension resource and uses it as sp, so a
        // resource of 16dp yields 16.sp.
        Text(
            text = name,
            fontSize = dimensionResource(id = R.dimen.s16sp).value.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontApp,
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = textColor,
                platformStyle = PlatformTextStyle(
                    includeFontPadding = false
                )
            )
        )
    }
}

@Composable
fun ShowPrinterView(
    epsonDeviceInfo: DeviceInfo? = null,
    listBrotherPrinter: ArrayList<*>? = null,
    onClickView: (file: PrinterSelect) -> Unit,
) {
    // The empty onDismissRequest and both dismiss flags set to false mean back presses and outside
    // taps do nothing. Only a row click, Cancel included, ends the choice.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .padding(
                    vertical = dimensionResource(id = R.dimen._8sdp)
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The weighted spacer takes all leftover height, which pushes the rows to the bottom
            // of the dialog.
            Spacer(
                modifier = Modifier.weight(weight = 1f)
            )

            // Only the presence of device info is checked here; none of its fields are read.
            if (epsonDeviceInfo != null) {
                ViewPrinter(name = "Epson-Printer") {
                    onClickView(PrinterSelect.EPSON_PRINTER)
                }
            }

            // Both a null list and an empty list hide the RJ row.
            if (listBrotherPrinter != null && listBrotherPrinter.isNotEmpty()) {
                ViewPrinter(name = "RJ-Printer") {
                    onClickView(PrinterSelect.BROTHER_PRINTER)
                }
            }

            ViewPrinter(name = stringResource(id = R.string.Default)) {
                onClickView(PrinterSelect.DEFAULT)
            }

            // Cancel goes through the same callback as PrinterSelect.CANCEL instead of a separate
            // lambda, so callers must handle it as one of the outcomes.
            ViewPrinter(
                name = stringResource(id = R.string.Cancel),
                textColor = Color.Red
            ) {
                onClickView(PrinterSelect.CANCEL)
            }

        }
    }
}
