/*
 * Shows a modal biometric prompt built from a DialogModel: a touch icon, a title, a message, an
 * optional detail line and two equal-width buttons. The caller supplies the text and state through
 * the model and gets control back through two callbacks. The left button and any dismiss request
 * from the window both call dialogDismiss. The right button calls rightClick. Showing or hiding
 * the dialog is up to the caller, which decides whether to compose it.
 */
package android.fuelcloud.com.applogin.login.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.getBackGroundDialog
import android.fuelcloud.com.customs.ButtonDialog
import android.fuelcloud.com.customs.TextDialog
import android.fuelcloud.com.customs.TextReportABug
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.BGButtonColorRight
import android.fuelcloud.com.theme.colorBGDialog
import android.fuelcloud.com.theme.`while`

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
internal fun ShowDialogBiometrics(
    dialogModel: DialogModel,
    dialogDismiss: () -> Unit,
    rightClick: () -> Unit
) {
    // With back-press and outside-tap dismissal both turned off, this dialog has no close path of
    // its own beyond the left button. Turning off the platform default width lets the Box below
    // cover the whole window.
    Dialog(
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        onDismissRequest = { dialogDismiss() }
    ) {
        // The full-screen Box is the scrim. It dims everything behind the dialog with the
        // background colour at 32% alpha and centres the card.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorBGDialog.copy(alpha = 0.32f)),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.getBackGroundDialog(type = dialogModel.errorType),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                Image(
                    modifier = Modifier.size(dimensionResource(id = R.dimen._40sdp)),
                    painter = painterResource(id = R.drawable.ic_touch), contentDescription = null
                )

                Spacer(modifier = Modifier.height(16.dp))
                TextDialog(
                    text = dialogModel.stringTitle,
                    color = FCMainColor,
                    size = R.dimen.s22sp,
                    fontWeight = FontWeight.SemiBold
                )

                Spacer(modifier = Modifier.height(10.dp))

                TextDialog(
                    text = dialogModel.stringMessage,
                    color = FCMainColor,
                    size = R.dimen.s16sp,
                    fontWeight = FontWeight.W400
                )

                // The safe call and == true turn a null timeRemaining into false, so null and ""
                // act the same. A countdown is shown instead of the bug-report line only when
                // errorCode is not "6". For example, timeRemaining "00:30" with errorCode "6"
                // falls through to the else branch.
                if (dialogModel.timeRemaining?.isNotEmpty() == true && dialogModel.errorCode != "6"
                ) {
                    TextDialog(
                        text = dialogModel.timeRemaining,
                        color = FCMainColor,
                        size = R.dimen.s20sp,
                        fontWeight = FontWeight.SemiBold
                    )
                } else {
                    // The bug-report line appears only for ERROR or WARNING types with a non-empty
                    // errorCodeShow. INFO-like types and empty codes show nothing here.
                    if ((dialogModel.errorType == DialogType.ERROR || dialogModel.errorType == DialogType.WARNING)
                        && dialogModel.errorCodeShow.isNotEmpty()
                    ) {
                        TextReportABug(
                            errorCode = dialogModel.errorCode,
                            type = dialogModel.errorType
                        )
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))
                // The row keeps a minimum height of _48sdp, so the buttons keep a tappable height
                // even with short labels.
                Row(
                    modifier = Modifier.defaultMinSize(minHeight = dimensionResource(id = R.dimen._48sdp)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons take weight 1f, so they split the width left after the _16sdp
                    // spacer equally. This one is the outlined left button.
                    ButtonDialog(
                        modifier = Modifier.weight(1f),
                        text = dialogModel.stringButtonLeft,
                        textColor = FCMainColor,
                        backgroundColor = `while`,
                        borderColor = FCMainColor,
                        onClick = { dialogDismiss() },
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._16sdp)))

                    // The filled right button only calls rightClick. Whether the dialog closes
                    // after that is left to the caller.
                    ButtonDialog(
                        modifier = Modifier.weight(1f),
                        text = dialogModel.stringButtonOK,
                        backgroundColor = BGButtonColorRight,
                        onClick = { rightClick() },
                    )
                }
            }
        }
    }
}
