/*
 * Shows the welcome flow as one full-screen box whose content is chosen by uiState.screenLoading,
 * with the model's error dialog added after it. The screen only renders and forwards taps: each
 * button passes the Android context to a model call. The model then changes uiState, and
 * collectAsState recomposes the box into the next step. WelcomeStep lays out every step except the
 * notification one, and TextContentAlert styles the step texts.
 */
package android.fuelcloud.com.welcome

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.ButtonOnboarding
import android.fuelcloud.com.customs.navigation.Screen
import android.fuelcloud.com.theme.fontApp
import android.fuelcloud.com.theme.welComeColor
import android.fuelcloud.com.utils.nonScaledSp
import android.fuelcloud.com.welcome.viewmodel.WelcomeViewModel
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel

/**
 * The Welcome route: the splash fetches the app token, then the model moves through the
 * notification, access and onboarding steps until startApp leaves for PumpsList or Dashboard.
 */
@Composable
fun WelcomeScreen(model: WelcomeViewModel = koinViewModel()) {
    // Each new uiState recomposes the box, which is how a model call moves the screen to its next
    // step.
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current
    Box(Modifier.fillMaxSize().background(welComeColor)) {
        // Used as a statement, so a screenLoading value not listed here leaves only the
        // background.
        when (uiState.screenLoading) {
            Screen.Welcome -> {
                // With no message and no button, the splash shows just its picture and title, and
                // its click does nothing.
                WelcomeStep(R.drawable.ic_intro, R.string.intro_title, null, null) {}
                // Keyed on Unit, the token fetch runs once each time the Welcome branch enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) { model.startGetFCToken(context) }
            }
            Screen.AllowNotifications -> AllowNotificationsScreen { model.requestAllowNotifications(context) }
            Screen.AccessRequest -> WelcomeStep(
                R.drawable.ic_mark_site, R.string.location_access_required,
                R.string.location_access_required_message_update, R.string.Continue
            ) { model.requestPermission(context) }
            // Onboarding and the notification screen both continue through
            // requestAllowNotifications.
            Screen.OnBoarding -> WelcomeStep(
                R.drawable.ic_mobileapp_intro, R.string.intro_title, null, R.string.Continue
            ) { model.requestAllowNotifications(context) }
        }
        // Loading (1) and errors such as 28 (write settings) come as dialogs.
        model.showErrorCode(context)?.let {
            // showErrorCode is read during composition, so every recomposition asks again, and a
            // null code shows no dialog. Both buttons pass the dialog's code back to the model.
            ShowDialogByModals(it, { code -> model.handleLeftButtonModal(code) }, { code -> model.handleRightButtonModal(code) })
        }
    }
}

/** One onboarding step: a picture, a title, a message and the button that moves on. */
@Composable
private fun WelcomeStep(image: Int, @StringRes title: Int, @StringRes message: Int?, @StringRes button: Int?, onClick: () -> Unit) {
    // Centred both ways inside 24sdp padding, so a short step sits in the middle of the screen.
    Column(
        modifier = Modifier.fillMaxSize().padding(dimensionResource(R.dimen._24sdp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Decorative, so it has no content description.
        Image(
            painter = painterResource(id = image),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._136sdp))
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._16sdp)))
        TextContentAlert(title, FontWeight.SemiBold)
        // The message and the button each bring their own 32sdp gap, so leaving one out also
        // removes its space. The title always sits 16sdp under the picture.
        message?.let {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._32sdp)))
            TextContentAlert(it, FontWeight.Normal)
        }
        button?.let {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._32sdp)))
            ButtonOnboarding(false, stringResource(it), onClick = onClick)
        }
    }
}

/** White centred onboarding text. */
@Composable
fun TextContentAlert(@StringRes text: Int, fontWeight: FontWeight) {
    // The font size is the s16sp dimension's value, read as sp and passed through nonScaledSp. The
    // text is white, centred and set in fontApp.
    Text(
        text = stringResource(text),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = TextStyle(
            fontSize = dimensionResource(id = R.dimen.s16sp).value.sp.nonScaledSp,
            fontWeight = fontWeight,
            fontFamily = fontApp
        )
    )
}
