/*
 * Provides the building blocks of the app's dialogs: a styled button, centred text, an error-code
 * footer and a blocking loading overlay. TextDialog is the shared text primitive that
 * TextReportABug and DialogBoxLoading call. Because it draws nothing for null or empty text,
 * callers can pass optional strings without checking them. For fonts, the dp number of a dimension
 * resource is reused as sp.
 */
package android.fuelcloud.com.customs

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.noRippleClickable
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.Color
import android.fuelcloud.com.theme.ColorBGDialog
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.Red
import android.fuelcloud.com.theme.While
import androidx.annotation.DimenRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** A dialog button: filled with [backgroundColor], outlined with [borderColor] when given. */
@Composable
fun ButtonDialog(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color = BGButtonColor,
    textColor: Color = While,
    borderColor: Color? = null,
    onClick: () -> Unit,
) {
    // defaultMinSize is used instead of a fixed height, so a long label can wrap and make the
    // button taller than 48sdp. The border is built only when borderColor is non-null; null gives
    // a plain filled button.
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = dimensionResource(R.dimen._48sdp)),
        shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp)),
        border = borderColor?.let { BorderStroke(dimensionResource(R.dimen._2sdp), it) },
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor, contentColor = textColor),
    ) {
        // The colour is set in the text style itself, so the label does not rely on the content
        // colour that the Button provides.
        Text(
            text = text,
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = textColor,
                fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontApp
            )
        )
    }
}

/** Centred dialog text; [size] is a dimension resource (sNNsp). Null or empty text draws nothing. */
@Composable
fun TextDialog(text: String?, color: Color, @DimenRes size: Int, fontWeight: FontWeight) {
    // The early return leaves no node in the layout, so no blank line or spacing is reserved for a
    // missing message.
    if (text.isNullOrEmpty()) return
    Text(
        text = text,
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = color,
            fontSize = dimensionResource(size).value.sp,
            fontWeight = fontWeight,
            fontFamily = FontApp
        )
    )
}

/**
 * The error number under a dialog message ("Error code N", red for errors) and a link that opens the bug
 * report. An empty code draws nothing.
 */
@Composable
fun TextReportABug(errorCode: String, type: DialogType) {
    // Returning before the Column means an empty code also drops the 8sdp spacer and the report
    // link.
    if (errorCode.isEmpty()) return
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(dimensionResource(R.dimen._8sdp)))
        // Only DialogType.ERROR gets Red; every other type shows the code in ColorGray. errorCode
        // is the format argument of R.string.error_code.
        TextDialog(
            stringResource(R.string.error_code, errorCode),
            if (type == DialogType.ERROR) Red else ColorGray,
            R.dimen.s14sp,
            FontWeight.Normal
        )
        // The link is underlined in FCMainColor at the 14sp-resource size. Its click handling
        // comes only from noRippleClickable, which is called here with no arguments.
        Text(
            text = stringResource(R.string.report_abug),
            modifier = Modifier.noRippleClickable(),
            style = TextStyle(
                color = FCMainColor,
                fontSize = dimensionResource(R.dimen.s14sp).value.sp,
                textDecoration = TextDecoration.Underline,
                fontFamily = FontApp
            )
        )
    }
}

/** A busy spinner over the dimmed screen, with [message] under it when given. */
@Composable
fun DialogBoxLoading(message: String = "") {
    // Back press and outside taps are both disabled, and onDismissRequest does nothing. The
    // overlay therefore stays until the caller stops composing it. usePlatformDefaultWidth = false
    // lets the inner Box cover the whole screen.
    Dialog(
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        onDismissRequest = {}
    ) {
        // The dim layer is ColorBGDialog at 32% alpha over the full window, with the While card
        // centred on top of it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorBGDialog.copy(alpha = 0.32f)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .background(While, RoundedCornerShape(dimensionResource(R.dimen._16sdp)))
                    .padding(dimensionResource(R.dimen._24sdp)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                CircularProgressIndicator(color = FCMainColor, modifier = Modifier.size(dimensionResource(R.dimen._40sdp)))
                // An empty message, which is the default, shows the spinner alone without the
                // 16sdp gap.
                if (message.isNotEmpty()) {
                    Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
                    TextDialog(message, FCMainColor, R.dimen.s16sp, FontWeight.Normal)
                }
            }
        }
    }
}
