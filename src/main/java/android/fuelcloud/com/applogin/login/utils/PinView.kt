package android.fuelcloud.com.applogin.login.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.applogin.login.model.LoginViewModel
import android.fuelcloud.com.applogin.login.model.PinInput
import android.fuelcloud.com.theme.PlaceholderColor
import android.fuelcloud.com.theme.Red
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.fontApp

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The PIN step: one box per digit of the company's PIN length, a dot in each typed one.
 */
@Composable
fun PinView(loginViewModel: LoginViewModel, onClick: () -> Unit) {
    val state = loginViewModel.viewModelState.value
    DigitBoxes(state.maxPIN, state.pinNumber.map { "\u25CF" }, state.mInputType == PinInput.INPUT_PIN_ERROR, onClick)
}

@Composable
internal fun DigitBoxes(count: Int, typed: List<String>, isError: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen._16sdp))
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8sdp), Alignment.CenterHorizontally)
    ) {
        for (i in 0 until count) {
            val color: Color = when {
                isError -> Red
                i < typed.size -> darkColor
                else -> PlaceholderColor
            }
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen._32sdp), dimensionResource(R.dimen._40sdp))
                    .border(dimensionResource(R.dimen._2sdp), color, RoundedCornerShape(dimensionResource(R.dimen._6sdp))),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = typed.getOrNull(i) ?: "",
                    color = darkColor,
                    style = TextStyle(
                        fontSize = dimensionResource(R.dimen._20sdp).value.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = fontApp
                    )
                )
            }
        }
    }
}
