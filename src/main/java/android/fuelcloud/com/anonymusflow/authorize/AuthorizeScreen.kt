/*
 * Draws the authorize flow from one AuthorizeState. pinState picks whether the phone number, the
 * PIN dots or the SMS code shows, and it also picks which text the number pad edits. Each key
 * builds the new text on the screen and hands it to the model through inputPhone, inputPin or
 * inputSmsCode. The model stores that text and moves on once it is complete, so the screen never
 * changes state itself. A loading overlay and the dialog for a non-zero errorCode draw over the
 * content. Their buttons go back to the model, which resets errorCode to 0 to close them.
 */
package android.fuelcloud.com.anonymusflow.authorize

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.anonymusflow.authorize.data.AuthorizeState
import android.fuelcloud.com.anonymusflow.authorize.data.PINState
import android.fuelcloud.com.anonymusflow.authorize.model.AuthorizeViewModel
import android.fuelcloud.com.anonymusflow.authorize.utils.CircularPinDot
import android.fuelcloud.com.customs.DialogBoxLoading
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.customs.keypad.CircularKey
import android.fuelcloud.com.customs.keypad.Keypad
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.PlaceholderColor
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.theme.presetIconColor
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

/** Length of the code the server texts to the driver. */
const val SMS_CODE_LENGTH = 6

/**
 * Authorize the selected pump: the phone number, then the PIN (as many digits as the server asks; on a
 * locked pump the PIN unlocks it), then the texted code when the server wants one, with its 30 s resend
 * timer. All digits come from the number pad.
 */
@Composable
fun AuthorizeScreen(model: AuthorizeViewModel = koinViewModel()) {
    val context = LocalContext.current
    // viewModelState is a Compose MutableState, so reading it here redraws the screen each time
    // the model copies in a new state.
    val state = model.viewModelState.value
    Surface(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxSize().background(FCBGColor), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ViewHeader(
                    barState = BarUIState.Authorize(headerString = state.headerTitle(), textRight = 0, iconRight = 0),
                    onLeftIconClick = {},
                    onRightIconClick = {}
                )
                Spacer(Modifier.height(dimensionResource(R.dimen._12sdp)))
                // The selected pump's name and product stay on screen through every step.
                TextItemPump(
                    text = state.selectedRelay.name,
                    fontSize = dimensionResource(R.dimen.s20sp).value.sp,
                    fontWeight = FontWeight.Bold
                )
                TextItemPump(
                    text = state.selectedRelay.getProductName(),
                    fontSize = dimensionResource(R.dimen.s14sp).value.sp
                )
                Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
                // With mPinLength 5 and pinInput "12", two of the five dots are filled. An smsCode
                // of "12" shows as "12----", and an empty phone number shows the hint instead.
                when (state.pinState) {
                    PINState.SHOW_PHONE -> EnteredText(state.mPhoneNumber.ifEmpty { stringResource(R.string.phone_hint) })
                    PINState.NONE -> Row {
                        repeat(state.mPinLength) { CircularPinDot(isSelected = it < state.pinInput.length) }
                    }
                    PINState.SHOW_SMS -> EnteredText(state.smsCode.padEnd(SMS_CODE_LENGTH, '-'))
                }
                Spacer(Modifier.height(dimensionResource(R.dimen._12sdp)))
                // The key is applied to the current step's text. Delete drops the last character,
                // and an empty text stays empty; any other key appends its value.
                NumberPad { key ->
                    val current = when (state.pinState) {
                        PINState.SHOW_PHONE -> state.mPhoneNumber
                        PINState.NONE -> state.pinInput
                        PINState.SHOW_SMS -> state.smsCode
                    }
                    val text = if (key == Keypad.KeyDelete) current.dropLast(1) else current + key.value
                    // Phone input has no cap, but PIN and SMS input longer than their length is
                    // dropped. With mPinLength 5, a sixth digit after "12345" never reaches the
                    // model. Each model call also sets errorCode to 0, so any keypress closes an
                    // open dialog.
                    when (state.pinState) {
                        PINState.SHOW_PHONE -> model.inputPhone(text)
                        // inputPin returns at once while the PIN is short. A full PIN unlocks a
                        // locked pump or is checked with the server together with the phone
                        // number.
                        PINState.NONE -> if (text.length <= state.mPinLength) model.inputPin(text, context)
                        // inputSmsCode starts the tank login as soon as the code reaches six
                        // digits, using the PIN kept from the earlier step.
                        PINState.SHOW_SMS -> if (text.length <= SMS_CODE_LENGTH) model.inputSmsCode(text, SMS_CODE_LENGTH, context)
                    }
                }
                Spacer(Modifier.height(dimensionResource(R.dimen._12sdp)))
                // Next shows only in the phone step and is grey and not clickable while the number
                // is empty. submitPhone fetches the PIN length with the loading overlay up.
                if (state.pinState == PINState.SHOW_PHONE) {
                    Text(
                        text = stringResource(R.string.next),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimensionResource(R.dimen._24sdp))
                            .background(
                                if (state.mPhoneNumber.isEmpty()) PlaceholderColor else BGButtonColor,
                                RoundedCornerShape(dimensionResource(R.dimen._8sdp))
                            )
                            .clickable(enabled = state.mPhoneNumber.isNotEmpty()) { model.submitPhone() }
                            .padding(dimensionResource(R.dimen._12sdp)),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = While,
                            fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontApp
                        )
                    )
                } else if (state.pinState == PINState.SHOW_SMS) {
                    // While the timer runs the resend waits; after it, the full PIN is sent again,
                    // which asks the server for a new code and restarts the timer.
                    val waiting = state.mTimerSide > 0
                    // With 12 seconds left, the label reads as resend followed by " (12s)". At 0
                    // the label stands alone and becomes clickable.
                    Text(
                        text = stringResource(R.string.resend) + if (waiting) " (${state.mTimerSide}s)" else "",
                        modifier = Modifier
                            .clickable(enabled = !waiting) { model.inputPin(state.pinInput, context) }
                            .padding(dimensionResource(R.dimen._8sdp)),
                        style = TextStyle(
                            color = if (waiting) PlaceholderColor else presetIconColor,
                            fontSize = dimensionResource(R.dimen.s14sp).value.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontApp
                        )
                    )
                }
                Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
            }
            // isUnLockLoading is set for a locked pump's unlock and isLoading for server calls,
            // and either one puts up the same overlay.
            if (state.isLoading || state.isUnLockLoading) {
                DialogBoxLoading()
            }
            if (state.errorCode != 0) {
                // A refusal by the driver's access schedule (3004) shows the schedule, and a forced update its
                // progress, as the pumps list does.
                val dialog = when (state.errorCode) {
                    3004 -> DialogModel(modals = MODALS.ACCESS_SCHEDULE, listSchedule = state.listSchedule)
                    2, 3, 26 -> DialogModel(
                        modals = MODALS.UPDATE_FIRMWARE,
                        code = state.errorCode.toString(),
                        dialogType = DialogType.UPDATE_FIRMWARE,
                        progress = state.progressUpdate
                    )
                    // Code 69692 is the OS install's progress, and its dialog text comes from
                    // stepInstalling, which the model sets together with this code. Any other code
                    // goes to createDialogModel with the pump and the server's message, and that
                    // includes code 1 from showLoading.
                    69692 -> createDialogModel(context, state.errorCode, state.stepInstalling)
                    else -> createDialogModel(context, state.errorCode, state.selectedRelay, msgCode = state.errorMessage)
                }
                // createDialogModel may give null, and then no dialog shows for that code. The
                // model's button handlers set errorCode back to 0, which removes this whole block.
                dialog?.let {
                    ShowDialogByModals(
                        dataShow = it,
                        onLeftButton = { code -> model.handleLeftButtonModal(code) },
                        onRightButton = { code -> model.handleRightButtonModal(code) }
                    )
                }
            }
        }
    }
}

/** The header of each step; a locked pump's PIN step says the PIN unlocks it. */
private fun AuthorizeState.headerTitle(): Int = when (pinState) {
    PINState.SHOW_PHONE -> R.string.enter_phonenumber
    PINState.SHOW_SMS -> R.string.enter_smscode
    // A getTimeLockRelay value above 0 marks a locked pump. inputPin uses the same test to choose
    // unlocking over logging in.
    PINState.NONE -> if (selectedRelay.getTimeLockRelay() > 0L) R.string.enter_pin_unlock else R.string.enter_pin
}

@Composable
private fun EnteredText(text: String) {
    // The phone number and the SMS code are both drawn in this one style.
    Text(
        text = text,
        style = TextStyle(
            color = FCDarkColor,
            fontSize = dimensionResource(R.dimen.s20sp).value.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontApp
        )
    )
}

/** 1-9, then 0 and delete, as the phone's dial pad lays them out. */
@Composable
private fun NumberPad(onKey: (Keypad) -> Unit) {
    // A null entry marks an empty slot, which keeps 0 in the middle column and delete in the right
    // one.
    val rows = listOf(
        listOf(Keypad.Key1, Keypad.Key2, Keypad.Key3),
        listOf(Keypad.Key4, Keypad.Key5, Keypad.Key6),
        listOf(Keypad.Key7, Keypad.Key8, Keypad.Key9),
        listOf(null, Keypad.Key0, Keypad.KeyDelete),
    )
    Column(verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8sdp))) {
        rows.forEach { row ->
            Row {
                row.forEach { key ->
                    if (key == null) {
                        // The blank is padded and sized to hold the place of a key in the last
                        // row.
                        Box(
                            Modifier
                                .padding(horizontal = dimensionResource(R.dimen._12sdp))
                                .size(dimensionResource(R.dimen._80sdp))
                        )
                    } else {
                        // CircularKey hands the pressed key to onKey, and all editing of the text
                        // happens in the screen's handler.
                        CircularKey(key = key, onKeySelect = onKey)
                    }
                }
            }
        }
    }
}
