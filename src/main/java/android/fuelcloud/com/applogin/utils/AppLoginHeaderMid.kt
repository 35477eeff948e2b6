/*
 * Draws a centered column with an icon, a bold centered title and a trailing spacer, built from
 * the drawable and string resource IDs passed in. Icon size, title size and spacing come from
 * dimension resources, so they follow whatever values the resources define.
 */
package android.fuelcloud.com.applogin.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.fontApp
import android.fuelcloud.com.theme.getWhile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AppLoginHeaderMid(icon: Int, text: Int) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the title text.
        Image(
            painter = painterResource(icon),
            modifier = Modifier.size(dimensionResource(R.dimen._40sdp)),
            contentDescription = null,
        )
        Text(
            text = stringResource(id = text),
            modifier = Modifier.padding(top = 8.dp),
            color = getWhile(),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = dimensionResource(R.dimen._20sdp).value.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontApp
            )
        )
        // Leaves a gap below the title so that content placed after this header doesn't sit
        // directly against it.
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._8sdp)))
    }
}
