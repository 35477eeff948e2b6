/*
 * Renders one centered message dialog inside a lazy list item from a DialogModel. It shows an
 * icon, title and message, then any optional key/value lines. After those it shows either a
 * remaining-time text or a report-a-bug link, followed by an OK button. The button zeroes the
 * shared countTimer before calling dialogDismiss, the same steps as
 * ShowDialogMessageDismissLambda.
 */
package android.fuelcloud.com.alert

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.ButtonDialog
import android.fuelcloud.com.customs.TextDialog
import android.fuelcloud.com.customs.TextReportABug
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCDarkColor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight

@Composable
fun LazyItemScope.ShowDialogMessageItem(
    dialogModel: DialogModel,
    countTimer: MutableState<Int>,
    dialogDismiss: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The background styling comes from getBackGroundDialog, keyed on the dialog's errorType.
        Column(
            Modifier.getBackGroundDialog(dialogModel.errorType),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            IConDialog(dialogModel.errorType)
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._16sdp)))
            TextTitleDialog(
                dialogModel.stringTitle,
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._16sdp)))
            TextMessageDialog(dialogModel.stringMessage, dialogModel.textAlign)
            // The extra lines appear only when subMessage has entries; a null or empty map skips
            // both the spacer and the lines.
            if (!dialogModel.subMessage.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._16sdp)))
                dialogModel.subMessage?.forEach {
                    // Each entry renders as its key followed by a space-prefixed value: key "Code"
                    // with value "12" passes "Code" and " 12".
                    TextBold(it.key, " " + it.value)
                }
            }
            // The countdown text is shown whenever timeRemaining is non-empty, except when
            // errorCode is the string "6", which falls through to the report branch.
            if (!dialogModel.timeRemaining.isNullOrEmpty() && dialogModel.errorCode != "6") {
                TextDialog(dialogModel.timeRemaining, FCDarkColor, R.dimen.s20sp, FontWeight.SemiBold)
            } else {
                // Report-a-bug appears only for the ERROR or WARNING types; any other type shows
                // nothing in this slot.
                if (dialogModel.errorType == DialogType.ERROR || dialogModel.errorType == DialogType.WARNING) {
                    TextReportABug(dialogModel.errorCodeShow, dialogModel.errorType)
                }
            }
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._24sdp)))
            // Clicking OK zeroes countTimer before calling dialogDismiss, the same order the
            // dismiss lambda uses.
            ButtonDialog(
                Modifier
                    .fillMaxWidth(),
                dialogModel.stringButtonOK,
                BGButtonColor, onClick = {
                    countTimer.value = 0
                    dialogDismiss()
                },
            )
        }
    }
}
