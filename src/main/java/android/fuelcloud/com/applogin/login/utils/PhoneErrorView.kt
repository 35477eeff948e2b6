package android.fuelcloud.com.applogin.login.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.Red
import android.fuelcloud.com.theme.fontApp

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * The server's message under a phone, PIN or SMS entry that failed.
 */
@Composable
fun PhoneErrorView(msg: String) {
    Text(
        text = msg,
        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._16sdp)),
        color = Red,
        textAlign = TextAlign.Center,
        style = TextStyle(
            fontSize = dimensionResource(R.dimen._12sdp).value.sp,
            fontFamily = fontApp
        )
    )
}
