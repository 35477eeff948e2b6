package android.fuelcloud.com.applogin.login.utils

import android.fuelcloud.api.resmodel.CountriesModel
import android.fuelcloud.com.R
import android.fuelcloud.com.theme.PlaceholderColor
import android.fuelcloud.com.theme.Red
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.fontApp
import android.fuelcloud.com.theme.presetIconColor

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

/**
 * The phone step: the country button (flag and +code, opens the country list) and the number, typed
 * digits in place of the start of the country's mask ([textBackground]). A wrong number shows in red; its message
 * is drawn under the card by PhoneErrorView.
 */
@Composable
fun PhoneView(
    textBackground: String,
    textForeground: String,
    phoneCode: String?,
    country: CountriesModel?,
    messageError: String?,
    isError: Boolean,
    onShowFlagView: () -> Unit,
    onClick: () -> Unit
) {
    val style = TextStyle(
        fontSize = dimensionResource(R.dimen._20sdp).value.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontApp
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen._16sdp))
            .border(
                width = dimensionResource(R.dimen._2sdp) / 2,
                color = if (isError) Red else PlaceholderColor,
                shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp))
            )
            .padding(dimensionResource(R.dimen._8sdp)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Row(
            modifier = Modifier.clickable(onClick = onShowFlagView),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CountryFlag(country)
            Text(text = "+" + (phoneCode ?: ""), color = darkColor, style = style)
            Icon(
                painter = painterResource(R.drawable.ic_arrow_down),
                contentDescription = null,
                tint = presetIconColor,
                modifier = Modifier.size(dimensionResource(R.dimen._16sdp))
            )
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen._8sdp)))
        // The typed part in place of the mask's first characters, the rest of the mask after it.
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(color = if (isError) Red else darkColor)) { append(textForeground) }
                withStyle(SpanStyle(color = PlaceholderColor)) { append(textBackground.drop(textForeground.length)) }
            },
            modifier = Modifier.weight(1f).clickable(onClick = onClick),
            style = style
        )
    }
}

/**
 * The country's flag from its Base64 image; nothing when it has none.
 */
@Composable
fun CountryFlag(country: CountriesModel?) {
    val flag = remember(country?.flag) {
        runCatching { CountriesModel.getImageCountry(country).asImageBitmap() }.getOrNull()
    }
    flag?.let {
        Image(
            bitmap = it,
            contentDescription = null,
            modifier = Modifier
                .padding(end = dimensionResource(R.dimen._4sdp))
                .size(dimensionResource(R.dimen._24sdp), dimensionResource(R.dimen._16sdp))
        )
    }
}
