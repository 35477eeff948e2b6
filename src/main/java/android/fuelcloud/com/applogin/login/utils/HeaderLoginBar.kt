package android.fuelcloud.com.applogin.login.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.applogin.login.model.LoginViewModel
import android.fuelcloud.com.theme.presetIconColor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

/**
 * The back arrow above the login card: one step back (SMS to PIN, PIN to phone, phone to the pumps
 * list), with the keyboard put away first.
 */
@Composable
fun HeaderLoginBar(loginViewModel: LoginViewModel, controller: SoftwareKeyboardController?) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(R.drawable.ic_navigation_back),
            contentDescription = null,
            tint = presetIconColor,
            modifier = Modifier
                .size(dimensionResource(R.dimen._32sdp))
                .clickable {
                    loginViewModel.hideKeyBoard(controller)
                    loginViewModel.actionBack()
                }
        )
    }
}
