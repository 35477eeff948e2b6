/*
 * Shows a full-screen, centered onboarding step that asks the user to allow notifications, then
 * hands control back through openSettingClick. On Android 13 (API 33, TIRAMISU) and newer,
 * pressing Continue starts the runtime POST_NOTIFICATIONS permission request and calls
 * openSettingClick once a result arrives, whatever that result is. On older versions, where that
 * runtime permission does not exist, Continue calls openSettingClick straight away.
 */
package android.fuelcloud.com.welcome

import android.Manifest
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.ButtonOnboarding
import android.fuelcloud.com.theme.fontApp
import android.fuelcloud.com.theme.welComeColor
import android.fuelcloud.com.utils.nonScaledSp
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
fun AllowNotificationsScreen(openSettingClick: () -> Unit) {
    // The launcher is registered during composition rather than inside the click handler, as the
    // Activity Result API requires. Its result is ignored, so a grant and a denial both continue
    // to the same callback.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = {
            openSettingClick.invoke()
        }
    )

    Column(
        modifier = Modifier
            .background(welComeColor)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image is decorative, so it has no content description, and it is drawn square from
        // the _136sdp dimension.
        Image(
            painter = painterResource(id = R.drawable.ic_allow_notification),
            contentDescription = null,
            modifier = Modifier
                .wrapContentWidth(Alignment.CenterHorizontally)
                .size(
                    dimensionResource(R.dimen._136sdp),
                    dimensionResource(R.dimen._136sdp)
                )
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._16sdp)))
        // The title's font size takes the numeric value of the s16sp dimension, wraps it again as
        // sp and passes it through nonScaledSp. Font padding is turned off, so the vertical gaps
        // come only from the spacers.
        Text(
            text = stringResource(R.string.allow_notification),
            modifier = Modifier
                .wrapContentWidth(Alignment.CenterHorizontally),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = dimensionResource(id = R.dimen.s16sp).value.sp.nonScaledSp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = fontApp,
                platformStyle = PlatformTextStyle(
                    includeFontPadding = false,
                )
            )
        )

        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._32sdp)))
        TextContentAlert(R.string.allow_notif_msg, FontWeight.Normal)
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._32sdp)))

        ButtonOnboarding(false, stringResource(R.string.Continue), onClick = {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // If the permission was already decided, the system can answer without showing a
                // dialog, and onResult still fires.
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                // No request is made below API 33, so the flow moves on at once.
                openSettingClick.invoke()
            }
        })
    }
}
