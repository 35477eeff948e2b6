/*
 * A stateless header that takes strings already prepared by the caller and stacks them as a
 * greeting, an optional truck line and a date line. It does no lookup or date formatting of its
 * own, so the caller decides exactly what the name and date read.
 */
package android.fuelcloud.com.dashboard.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FCMainColor
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The head of the logged-in home: the driver's name, the truck of the running shift (none without a
 * shift) and today's date.
 */
@Composable
fun DashboardInfo(driverName: String, truckName: String, date: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp))) {
        // dimensionResource gives a Dp. Taking its value as sp reuses the same number as the text
        // size; for example, a dimen of 20 becomes 20.sp.
        TextItemPump(
            text = stringResource(R.string.dashboard_hello, driverName),
            fontWeight = FontWeight.SemiBold,
            fontSize = dimensionResource(R.dimen.s20sp).value.sp,
            textColor = FCMainColor,
        )
        // An empty truckName hides the truck line entirely, rather than showing the format string
        // with a blank in it.
        if (truckName.isNotEmpty()) {
            TextItemPump(text = stringResource(R.string.dashboard_truck, truckName), textColor = FCMainColor)
        }
        TextItemPump(text = date, fontSize = dimensionResource(R.dimen.s14sp).value.sp, textColor = ColorGray)
    }
}
