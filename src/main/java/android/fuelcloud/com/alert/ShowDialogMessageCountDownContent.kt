/*
 * Builds the lazy-list content for a dialog that shows how long to wait alongside its message. An
 * instance is invoked with a LazyListScope and adds a single centered item. Its column draws the
 * unlock-pump icon, the title, the message, an optional wait-time section, an optional bug-report
 * line and an OK button. The shared timer state drives the wait-time section, which recomposes as
 * the value changes while it stays positive. The OK button sets the timer to zero before it calls
 * dialogDismiss.
 */
package android.fuelcloud.com.alert

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.ButtonDialog
import android.fuelcloud.com.customs.TextDialog
import android.fuelcloud.com.customs.TextReportABug
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.blueColor
import android.fuelcloud.com.utils.convertTimeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

internal class ShowDialogMessageCountDownContent(
    private val dialogModel: DialogModel,
    private val timer: MutableState<Long>,
    private val dialogDismiss: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.getBackGroundDialog(dialogModel.errorType),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The icon is always UNLOCK_PUMP whatever dialogModel.errorType is; the error
                    // type only picks the column background through getBackGroundDialog.
                    IConDialog(dialogType = DialogType.UNLOCK_PUMP)
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._16sdp)))
                    TextTitleDialog(dialogModel.stringTitle)
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._16sdp)))
                    TextMessageDialog(dialogModel.stringMessage)
                    // The wait-time section is drawn only while timer.value is positive, so once
                    // the timer reaches 0 or below it disappears on the next recomposition.
                    if (timer.value > 0L) {
                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._16sdp)))
                        TextMessageDialog(stringResource(id = R.string.try_in))
                        // The remaining time shown here is formatted from timer.value by
                        // convertTimeOut, using the current Android context.
                        TextDialog(
                            text = convertTimeOut(LocalContext.current, timer.value, true),
                            color = FCMainColor,
                            size = R.dimen.s20sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    // The bug-report line is shown only when the model has a non-empty error code
                    // to display.
                    if (dialogModel.errorCodeShow.isNotEmpty()) {
                        TextReportABug(dialogModel.errorCodeShow, dialogModel.errorType)
                    }
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._24sdp)))
                    // Clicking OK zeroes the timer first, so the wait-time section hides and a
                    // later showDialogMessageCountDownTimer call returns without ticking; only
                    // then is the dialog dismissed.
                    ButtonDialog(
                        Modifier.fillMaxWidth(),
                        dialogModel.stringButtonOK,
                        blueColor,
                        onClick = {
                            timer.value = 0L
                            dialogDismiss()
                        }
                    )
                }
            }
        }
    }
}
