/*
 * Renders the centred heading of the login screen, picking its text from the view model's current
 * input step (phone, PIN or SMS code). Each error variant shares the heading of its normal step.
 */
package android.fuelcloud.com.applogin.login.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.applogin.login.data.LoginViewModelState
import android.fuelcloud.com.applogin.login.model.LoginViewModel
import android.fuelcloud.com.applogin.login.model.PinInput
import android.fuelcloud.com.theme.BGDarkColor
import android.fuelcloud.com.theme.fontApp

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
internal fun TitleLoginView(
    loginViewModel: LoginViewModel,
) {
    // The phone-number prompt is both the initial value and the fallback that the else branch
    // keeps for any other input type.
    var txtTitle = stringResource(id = R.string.enter_phonenumber)
    // The input type is read from viewModelState.value on every composition. The heading follows
    // whatever mInputType holds when this function runs.
    when (loginViewModel.viewModelState.value.mInputType) {
        PinInput.INPUT_PHONE, PinInput.INPUT_PHONE_ERROR -> {
            txtTitle = stringResource(id = R.string.enter_phonenumber)
        }

        PinInput.INPUT_PIN, PinInput.INPUT_PIN_ERROR -> {
            txtTitle = stringResource(id = R.string.enter_pin)
        }

        PinInput.INPUT_SMS, PinInput.INPUT_SMS_ERROR -> {
            txtTitle = stringResource(id = R.string.enter_smscode)
        }

        else -> {
            // Another entry
        }
    }
    // The font size reuses the _16sdp dimension's numeric value as sp. If that dimension resolves
    // to 18dp on a device, the text is drawn at 18sp and scales with the sdp resource, not with a
    // fixed sp value.
    Text(
        modifier = Modifier
            .wrapContentWidth(Alignment.CenterHorizontally)
            .padding(
                horizontal = dimensionResource(id = R.dimen._14sdp)
            ),
        text = txtTitle,
        color = BGDarkColor,
        textAlign = TextAlign.Center,
        style = TextStyle(
            fontSize = dimensionResource(id = R.dimen._16sdp).value.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = fontApp
        )
    )
}
