/*
 * Builds the content of a "message sent" dialog inside a lazy list, reading every shown value from
 * a DialogModel. Invoking it with a LazyListScope adds one centered item whose column holds a sent
 * icon, the title, the message, an optional status line and an OK button. The column's background
 * is chosen from the model's errorType. The status line is either the remaining time or an
 * error-code report, and never both. The OK button runs the dismiss callback given to the
 * constructor.
 */
package android.fuelcloud.com.alert

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.ButtonDialog
import android.fuelcloud.com.customs.TextDialog
import android.fuelcloud.com.customs.TextReportABug
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCMainColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Used as a function value: the caller passes this object where a LazyListScope content lambda is
 * expected.
 */
class ShowDialogMessageSentLazyContent(private val dialogModel: DialogModel, private val dialogDismiss: () -> Unit) :
    Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // The whole dialog is a single lazy-list entry, so the list scrolls it as one block.
        lazyColumn.item {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    modifier = Modifier.getBackGroundDialog(type = dialogModel.errorType),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_menu_sent),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(id = R.dimen._40sdp)),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    TextTitleDialog(str = dialogModel.stringTitle)
                    Spacer(modifier = Modifier.height(10.dp))
                    TextMessageDialog(str = dialogModel.stringMessage)
                    // Remaining time wins only when it is non-empty and errorCode is not "6". For
                    // example, timeRemaining "05:00" with errorCode "6" skips the time and falls
                    // to the report branch. If showErrorCode() is also false, no status line is
                    // drawn.
                    if (!dialogModel.timeRemaining.isNullOrEmpty() && dialogModel.errorCode != "6") {
                        TextDialog(
                            text = dialogModel.timeRemaining,
                            color = FCMainColor,
                            size = R.dimen.s20sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    } else if (dialogModel.showErrorCode()) {
                        // Shown only when no remaining time was displayed.
                        TextReportABug(errorCode = dialogModel.errorCode, type = dialogModel.errorType)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Keyed on dialogDismiss, so the same click lambda is reused across
                    // recompositions until a different callback is passed in.
                    val dismissAction = remember(dialogDismiss) { { dialogDismiss() } }
                    ButtonDialog(
                        modifier = Modifier.fillMaxWidth(),
                        text = dialogModel.stringButtonOK,
                        backgroundColor = BGButtonColor,
                        onClick = dismissAction,
                    )
                }
            }
        }
    }
}
