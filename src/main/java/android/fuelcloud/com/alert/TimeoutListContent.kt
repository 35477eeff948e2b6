/*
 * Supplies the content of a lazy column for a timeout dialog as a single item. That item is a
 * centered column, styled by error type through getBackGroundDialog, that holds an icon, a title,
 * a message and an OK button. The errorCode picks the message shape: either a resource template
 * with flowActivate and timeRemaining spliced in bold, or the plain message followed by
 * timeRemaining when it is present. The caller also holds the timer state, so the OK button can
 * zero it before calling the dismiss callback.
 */
package android.fuelcloud.com.alert

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.ButtonDialog
import android.fuelcloud.com.customs.TextDialog
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

/**
 * The caller passes timerState by reference and keeps it, so a value written here is the value the
 * caller reads for the countdown.
 */
class TimeoutListContent(
    private val dialogModel: DialogModel,
    private val timerState: MutableIntState,
    private val dialogDismiss: () -> Unit
): Function1<LazyListScope, Unit> {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            // fillMaxSize with Center alignment keeps the column centered in whatever space the
            // item gets.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.getBackGroundDialog(dialogModel.errorType),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    IConDialog(dialogModel.errorType)
                    Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
                    TextTitleDialog(dialogModel.stringTitle)
                    Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
                    // Only the errorCode values "6", "9" and "33" use the templated message; every
                    // other code falls through to the plain message branch.
                    if(dialogModel.errorCode == "6" || dialogModel.errorCode == "9" || dialogModel.errorCode == "33") {
                        // The template is cut at each "[]" marker and must contain at least two
                        // markers, because pieces[1] and pieces[2] are read; for "A[]B[]C" the
                        // pieces are A, B and C.
                        val pieces =
                            stringResource(R.string.timeout_alert_android).split("[]")
                        // The spans alternate between weight 400 and weight 600, so "A[]B[]C"
                        // renders as A, then flowActivate in bold, then B, then timeRemaining in
                        // bold, then C.
                        val text = buildAnnotatedString {
                            withStyle(style = SpanStyle(fontWeight = FontWeight(400))) {
                                append(pieces[0])
                            }
                            withStyle(style = SpanStyle(fontWeight = FontWeight(600))) {
                                append(dialogModel.flowActivate.toString())
                            }
                            withStyle(style = SpanStyle(fontWeight = FontWeight(400))) {
                                append(pieces[1])
                            }
                            withStyle(style = SpanStyle(fontWeight = FontWeight(600))) {
                                append(dialogModel.timeRemaining.toString())
                            }
                            withStyle(style = SpanStyle(fontWeight = FontWeight(400))) {
                                append(pieces[2])
                            }
                        }
                        Text(
                            text = text, textAlign = TextAlign.Center, style = TextStyle(
                                color = FCMainColor,
                                fontSize = dimensionResource(id = R.dimen.s16sp).value.sp,
                                fontFamily = FontApp,
                            )
                        )
                    } else {
                        TextMessageDialog(dialogModel.stringMessage)
                        // The safe call treats a null timeRemaining as absent, so the bold
                        // countdown line appears only when the value is non-empty.
                        if (dialogModel.timeRemaining?.isNotEmpty() == true) {
                            TextDialog(
                                dialogModel.timeRemaining.toString(),
                                FCMainColor,
                                R.dimen.s20sp,
                                FontWeight.Bold,
                            )
                        }
                    }
                    Spacer(Modifier.height(dimensionResource(R.dimen._24sdp)))
                    ButtonDialog(
                        Modifier.fillMaxWidth(),
                        dialogModel.stringButtonOK,
                        BGButtonColor,
                    ) {
                        // Zeroing the timer before dismissing makes any later runTimeoutCountdown
                        // call on this state return at once instead of counting down.
                        timerState.intValue = 0
                        dialogDismiss()
                    }
                }
            }
        }
    }
}
