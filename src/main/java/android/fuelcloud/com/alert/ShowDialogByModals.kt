/*
 * Picks and draws the dialog a DialogModel asks for, by its MODALS value. Each dialog sits in
 * DialogFrame, a full-window Dialog whose LazyColumn gets its items from a content lambda, and
 * most cards are laid out by DialogCard and DialogButtons. Button handlers are closures over the
 * model's code, kept with remember keyed on the model and its callback. Countdown dialogs keep
 * their timer in state that starts again from timeOut whenever a new model arrives, and a
 * LaunchedEffect keyed on that timer's value restarts each time the value changes. firmwareStep
 * fills in the title and button of an untitled firmware update dialog before the card is drawn.
 */
package android.fuelcloud.com.alert

import android.fuelcloud.com.R
import android.fuelcloud.com.applogin.login.utils.ShowDialogBiometrics
import android.fuelcloud.com.customs.ButtonDialog
import android.fuelcloud.com.customs.DialogBoxLoading
import android.fuelcloud.com.customs.TextDialog
import android.fuelcloud.com.customs.TextReportABug
import android.fuelcloud.com.theme.ColorBGDialog
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Draws the dialog [dataShow] asks for. Each button hands the dialog's code back: the main (right)
 * button of a two-button dialog to [onRightButton]; the left one, and the only button of a one-button
 * dialog, to [onLeftButton].
 */
@Composable
fun ShowDialogByModals(
    dataShow: DialogModel,
    onLeftButton: (String) -> Unit,
    onRightButton: (String) -> Unit,
) {
    // Keyed on both the model and the callback, so a new model or a new handler builds a fresh
    // closure and an old code is never handed on.
    val left = remember(dataShow, onLeftButton) { { onLeftButton(dataShow.errorCode) } }
    val right = remember(dataShow, onRightButton) { { onRightButton(dataShow.errorCode) } }
    when (dataShow.modals) {
        MODALS.SHOWLOADING -> DialogBoxLoading(dataShow.stringMessage)
        // These dialogs get the raw onLeftButton, because ShowDialogMessage builds its own closure
        // and timer.
        MODALS.MESSAGE, MODALS.SD_CARD_UNAVAILABLE, MODALS.RECHECK_LOGIN -> ShowDialogMessage(dataShow, onLeftButton)
        MODALS.MESSAGE_COUNTDOWN, MODALS.UNLOCK_PUMP -> {
            // The timer is keyed on dataShow, so a new model starts counting again from its own
            // timeOut.
            val timer = remember(dataShow) { mutableStateOf(dataShow.timeOut) }
            LaunchedEffect(timer.value) { showDialogMessageCountDownTimer(timer, left) }
            DialogFrame(ShowDialogMessageCountDownContent(dataShow, timer, left))
        }
        MODALS.MESSAGESENT -> DialogFrame(ShowDialogMessageSentLazyContent(dataShow, ShowDialogMessageSentDismissClick(left)))
        MODALS.TIMEOUT -> {
            // This timer is an Int, so a timeOut above Int.MAX_VALUE is cut down by toInt.
            val timer = remember(dataShow) { mutableIntStateOf(dataShow.timeOut.toInt()) }
            LaunchedEffect(timer.intValue) { runTimeoutCountdown(timer, left) }
            DialogFrame(TimeoutListContent(dataShow, timer, left))
        }
        MODALS.ACCESS_SCHEDULE -> {
            val context = LocalContext.current
            // The day names come from a resource array that OutSiteHourItem indexes with
            // ScheduleEntity.day.
            val days = context.resources.getStringArray(R.array.schedule_day)
            DialogFrame {
                // The schedule list content is applied to the same LazyListScope first, so its
                // rows come before the close button added below.
                OutSiteHourListContent(dataShow, days, context)(it)
                it.item {
                    // When the model has no main button text, the button falls back to the Close
                    // string.
                    ButtonDialog(
                        modifier = Modifier.getBackGroundDialog(dataShow.errorType),
                        text = dataShow.stringButtonOK.ifEmpty { stringResource(R.string.Close) },
                        onClick = OutSiteHourDismissAction(left)
                    )
                }
            }
        }
        MODALS.CONTACT_SUPPORT -> {
            // Option 1 calls support, option 2 writes to it: the screen's right-button handler takes
            // them as the codes 69695 and 69696.
            val onClickAction: (Int) -> Unit = { onRightButton(if (it == 1) "69695" else "69696") }
            // A model with no title of its own is given the contact support title. Every other
            // field is kept.
            val model = dataShow.copy(title = dataShow.title.ifEmpty { stringResource(R.string.contact_support) })
            DialogFrame {
                it.item {
                    DialogCard(model) {
                        Spacer(Modifier.height(dimensionResource(R.dimen._8sdp)))
                        ButtonDialog(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.call_support),
                            onClick = ShowDialogContactSupportFirstLambda(onClickAction)
                        )
                        Spacer(Modifier.height(dimensionResource(R.dimen._8sdp)))
                        ButtonDialog(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.email_support),
                            onClick = ShowDialogContactSupportSecondLambda(onClickAction)
                        )
                        Spacer(Modifier.height(dimensionResource(R.dimen._8sdp)))
                        ButtonDialog(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.Close),
                            backgroundColor = While,
                            textColor = FCMainColor,
                            borderColor = FCMainColor,
                            onClick = ShowDialogContactSupportDismissLambda(left)
                        )
                    }
                }
            }
        }
        MODALS.DOWNLOADING_OS, MODALS.INSTALLING_OS, MODALS.UPDATE_FIRMWARE -> DialogFrame {
            it.item {
                // model may differ from dataShow only in its title and left button, so the
                // progress, hint and codes are still read from dataShow.
                val model = firmwareStep(dataShow)
                DialogCard(model) {
                    LinearProgressIndicator(
                        progress = dataShow.progress,
                        color = FCMainColor,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // DialogCard leaves out the hint for INSTALLING_OS, so the hint is shown here,
                    // under the progress bar, when there is no progress text. For example,
                    // INSTALLING_OS with progressText "" and hint "Wait" shows "Wait" here.
                    // DOWNLOADING_OS in the same case shows its hint in the card instead.
                    if (dataShow.progressText.isNotEmpty() || (dataShow.hint.isNotEmpty() && dataShow.modals == MODALS.INSTALLING_OS)) {
                        Spacer(Modifier.height(dimensionResource(R.dimen._8sdp)))
                        TextDialog(dataShow.progressText.ifEmpty { dataShow.hint }, FCMainColor, R.dimen.s14sp, FontWeight.Normal)
                    }
                    if (dataShow.modals == MODALS.INSTALLING_OS) {
                        Spacer(Modifier.height(dimensionResource(R.dimen._8sdp)))
                        // Only the installing dialog's bug report text responds to a tap.
                        Box(Modifier.clickable(onClick = ShowDialogInstallingOSReportBugLambda())) {
                            TextReportABug(dataShow.errorCodeShow, dataShow.errorType)
                        }
                    } else if (dataShow.modals == MODALS.UPDATE_FIRMWARE) {
                        Spacer(Modifier.height(dimensionResource(R.dimen._8sdp)))
                        // The firmware update dialog shows the same bug report text without the
                        // installing dialog's tap handler.
                        Box(Modifier.noRippleClickable()) {
                            TextReportABug(dataShow.errorCodeShow, dataShow.errorType)
                        }
                    }
                    // The buttons and their spacing are drawn only when at least one button has
                    // text.
                    if (model.stringButtonOK.isNotEmpty() || model.stringButtonLeft.isNotEmpty()) {
                        Spacer(Modifier.height(dimensionResource(R.dimen._24sdp)))
                        DialogButtons(model, left, right)
                    }
                }
            }
        }
        MODALS.TRUCK_SYSTEM_INFO -> DialogFrame {
            it.item {
                DialogCard(dataShow) {
                    Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
                    // Left and right are wrapped in TruckSystemDismissLambda and
                    // TruckSystemRightClickLambda instead of being passed as they are.
                    DialogButtons(dataShow, TruckSystemDismissLambda(left), TruckSystemRightClickLambda(right))
                }
            }
        }
        MODALS.BIOMETRICS -> ShowDialogBiometrics(dataShow, left, right)
        // VARIATION_2 and VARIATION_3 get the variation layout. Every other look gets the standard
        // card with the optional code and two buttons.
        MODALS.OPTION, MODALS.LOCATION_REQUIRED, MODALS.SHIFT_EXPIRED ->
            if (dataShow.errorType == DialogType.VARIATION_2 || dataShow.errorType == DialogType.VARIATION_3) {
                // The variation content takes the right handler first and the dismiss handler
                // second, the reverse of DialogButtons below.
                DialogFrame(DialogVariationLazyContent(dataShow, DialogOptionRightClick(right), DialogOptionDismiss(left)))
            } else DialogFrame {
                it.item {
                    DialogCard(dataShow) {
                        // The bug report text appears only when codeShow is not empty.
                        if (dataShow.showErrorCode()) TextReportABug(dataShow.errorCodeShow, dataShow.errorType)
                        Spacer(Modifier.height(dimensionResource(R.dimen._24sdp)))
                        DialogButtons(dataShow, DialogOptionDismiss(left), DialogOptionRightClick(right))
                    }
                }
            }
    }
}

/**
 * A firmware update dialog with no title of its own names its step: updating (codes 2 and 26) or done
 * (3), whose one button hands the code on. Other dialogs stay as they are.
 */
@Composable
private fun firmwareStep(dataShow: DialogModel): DialogModel {
    // The model is returned unchanged unless it is an UPDATE_FIRMWARE dialog with an empty title.
    if (dataShow.modals != MODALS.UPDATE_FIRMWARE || dataShow.title.isNotEmpty()) return dataShow
    // Only code "3" counts as done. Any other code, 2 and 26 among them, shows the updating title.
    val done = dataShow.code == "3"
    return dataShow.copy(
        title = stringResource(if (done) R.string.fw_update_success else R.string.fw_updating),
        buttonLeft = if (done) stringResource(R.string.Okay) else ""
    )
}

/**
 * A one-button message dialog; its button (and the end of a [DialogModel.timeOut] countdown, when set)
 * hands the code to [onLeftButton].
 */
@Composable
fun ShowDialogMessage(dataShow: DialogModel, onLeftButton: (String) -> Unit) {
    // The countdown starts from timeOut as an Int and starts again whenever a new model arrives.
    val countTimer = remember(dataShow) { mutableStateOf(dataShow.timeOut.toInt()) }
    val dismiss = remember(dataShow, onLeftButton) { { onLeftButton(dataShow.errorCode) } }
    // The effect is keyed on the timer's value, so it starts again after every change to it.
    LaunchedEffect(countTimer.value) { showDialogMessageTimer(countTimer, dismiss) }
    // The button's handler is given both the dismiss closure and the timer.
    DialogFrame(ShowDialogMessageContent(dataShow, countTimer, ShowDialogMessageDismissLambda(dismiss, countTimer)))
}

/**
 * The full-window dialog a dialog's content sits in, on a dimmed background. Back and outside taps do
 * nothing: only the dialog's buttons close it.
 */
@Composable
internal fun DialogFrame(content: (LazyListScope) -> Unit) {
    // Back and outside taps are turned off, so onDismissRequest is not called for them.
    Dialog(
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        onDismissRequest = ShowDialogMessageLambda
    ) {
        // The column fills the whole window and centers its items. A dialog taller than the screen
        // scrolls instead of being cut off. The background is ColorBGDialog at 32% opacity.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorBGDialog.copy(alpha = 0.32f)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content
        )
    }
}

/** Icon, title and message of a dialog, then [bottom]. */
@Composable
internal fun DialogCard(dialogModel: DialogModel, bottom: @Composable () -> Unit) {
    Column(
        modifier = Modifier.getBackGroundDialog(dialogModel.errorType),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon always comes first. The heading is drawn only when it is not null, and an empty
        // heading still takes its spacer.
        IConDialog(dialogModel.errorType)
        Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
        dialogModel.heading?.let {
            TextDialog(it, FCMainColor, R.dimen.s14sp, FontWeight.Normal)
            Spacer(Modifier.height(dimensionResource(R.dimen._8sdp)))
        }
        // An empty title or message draws nothing, but the spacers after them keep their height.
        TextTitleDialog(dialogModel.stringTitle)
        Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
        TextMessageDialog(dialogModel.stringMessage, dialogModel.textAlign)
        // Each sub-message entry becomes one line with the key in bold and the value after a
        // space, in the map's iteration order.
        if (!dialogModel.subMessage.isNullOrEmpty()) {
            Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
            dialogModel.subMessage.forEach { TextBold(it.key, " " + it.value) }
        }
        // INSTALLING_OS shows its hint under the progress bar instead, so it is left out here to
        // avoid showing it twice.
        if (dialogModel.hint.isNotEmpty() && dialogModel.modals != MODALS.INSTALLING_OS) {
            Spacer(Modifier.height(dimensionResource(R.dimen._8sdp)))
            TextDialog(dialogModel.hint, FCMainColor, R.dimen.s14sp, FontWeight.Normal)
        }
        Spacer(Modifier.height(dimensionResource(R.dimen._8sdp)))
        // bottom is drawn last, after a fixed 8-unit spacer.
        bottom()
    }
}

/** The left (outlined) and right (filled) buttons of a dialog; a button with no text is left out. */
@Composable
internal fun DialogButtons(dialogModel: DialogModel, onLeft: (() -> Unit)?, onRight: (() -> Unit)?) {
    // Both buttons use weight(1f), so two buttons share the row equally and a single button fills
    // it.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        // A button needs both a handler and a text. If either is missing the button is left out,
        // and its handler is never called.
        if (onLeft != null && dialogModel.stringButtonLeft.isNotEmpty()) {
            ButtonDialog(
                modifier = Modifier.weight(1f),
                text = dialogModel.stringButtonLeft,
                backgroundColor = While,
                textColor = FCMainColor,
                borderColor = FCMainColor,
                onClick = onLeft
            )
            // The gap between the buttons is added only when the right button will also be drawn.
            if (onRight != null && dialogModel.stringButtonOK.isNotEmpty()) {
                Spacer(Modifier.width(dimensionResource(R.dimen._16sdp)))
            }
        }
        // The right button is filled with the model's buttonColor, which is BGButtonColor by
        // default. The left one is always white with an FCMainColor outline.
        if (onRight != null && dialogModel.stringButtonOK.isNotEmpty()) {
            ButtonDialog(
                modifier = Modifier.weight(1f),
                text = dialogModel.stringButtonOK,
                backgroundColor = dialogModel.buttonColor,
                onClick = onRight
            )
        }
    }
}
