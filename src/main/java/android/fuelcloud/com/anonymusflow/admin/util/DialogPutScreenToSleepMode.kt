/*
 * Shows a full-screen modal dialog that asks the user to confirm switching a screen sleep mode on
 * or off. It stacks an image, a title, a message, a grey hint and two buttons. The caller owns all
 * the state: isEnable picks the confirm button's label and colour, and dialogDismiss reports the
 * choice, false for Cancel and true for confirm. The dialog never closes by itself, so the caller
 * must stop composing it once the callback fires.
 */
package android.fuelcloud.com.anonymusflow.admin.util

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.getBackGroundDialog
import android.fuelcloud.com.customs.ButtonDialog
import android.fuelcloud.com.customs.TextDialog
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.ColorBGDialog
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.RedButtonColor
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * isEnable is the current state, so false gives an Enable action and true gives a Disable action.
 * Nothing here changes state; if the caller keeps composing this after dialogDismiss, the dialog
 * stays on screen.
 */
@Composable
fun ShowDialogPutScreenToSleepMode(
    isEnable: Boolean,
    dialogDismiss: (Boolean) -> Unit
) {
    // Back press and outside taps are turned off, and onDismissRequest does nothing, so the two
    // buttons are the only way out. usePlatformDefaultWidth = false lets the Box below fill the
    // whole window instead of the platform's dialog width.
    Dialog(
        onDismissRequest = { },
        properties =
            DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            ),
    ) {
        // The full-size Box paints the dimmed ColorBGDialog backdrop and centres the card on it.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(color = ColorBGDialog),
            contentAlignment = Alignment.Center,
        ) {
            // The card's shape and background come from getBackGroundDialog with the GENERIC type.
            Column(
                modifier =
                    Modifier.getBackGroundDialog(
                        type = DialogType.GENERIC,
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null contentDescription marks the image as decorative for accessibility
                // services.
                Image(painter = painterResource(id = R.drawable.ic_sleep_mode), contentDescription = null)
                Spacer(modifier = Modifier.height(16.dp))
                TextDialog(
                    text = stringResource(id = R.string.screen_sleep),
                    color = FCMainColor,
                    size = R.dimen.s22sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(modifier = Modifier.height(10.dp))

                // Every "iOS" in the resolved text becomes "Android" on each recomposition; text
                // without it passes through unchanged.
                TextDialog(
                    text = stringResource(id = R.string.sleep_mode_message_android).replace("iOS", "Android"),
                    color = FCMainColor,
                    size = R.dimen.s16sp,
                    fontWeight = FontWeight.W400,
                )
                Spacer(modifier = Modifier.height(24.dp))

                TextDialog(
                    text = stringResource(id = R.string.sleep_mode_hint_android),
                    color = ColorGray,
                    size = R.dimen.s14sp,
                    fontWeight = FontWeight.Normal,
                )
                Spacer(modifier = Modifier.height(24.dp))
                // Both buttons use weight 1f, so they split the width left after the 16sdp spacer
                // equally. minHeight keeps the row at least 48sdp tall.
                Row(
                    modifier =
                        Modifier
                            .defaultMinSize(minHeight = dimensionResource(id = R.dimen._48sdp)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel reports false.
                    ButtonDialog(
                        Modifier.weight(weight = 1f),
                        text = stringResource(id = R.string.Cancel),
                        backgroundColor = While,
                        textColor = FCMainColor,
                        borderColor = FCMainColor,
                        onClick = { dialogDismiss(false) },
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._16sdp)))
                    // When isEnable is false this shows Enable on BGButtonColor; when true it
                    // shows Disable on RedButtonColor. Either way the click reports true, so the
                    // caller decides the new state from the isEnable it passed in.
                    ButtonDialog(
                        Modifier.weight(weight = 1f),
                        text = stringResource(id = if (!isEnable) R.string.Enable else R.string.Disable),
                        backgroundColor = if (!isEnable) BGButtonColor else RedButtonColor,
                        onClick = { dialogDismiss(true) },
                    )
                }
            }
        }
    }
}
