/*
 * Draws the list row that stands in for missing results: its text, colour, weight and tappability
 * all switch on isSearch, and a divider closes it.
 */
package android.fuelcloud.com.anonymusflow.selecttarget.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FontApp
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The row that offers a server search: with [isSearch] a tap searches for [text]; without it
 * (nothing typed yet) the row only says how to search.
 */
@Composable
fun ItemSearch(text: String, isSearch: Boolean, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // With isSearch and text "AB", the row reads search_for_value filled with "AB" in semibold
        // BGButtonColor, and a tap calls onClick. Otherwise it shows type_to_search in grey, and
        // clickable(enabled = false) ignores taps.
        Text(
            text = if (isSearch) stringResource(R.string.search_for_value, text) else stringResource(R.string.type_to_search),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = isSearch) { onClick() }
                .padding(dimensionResource(R.dimen._16sdp)),
            style = TextStyle(
                color = if (isSearch) BGButtonColor else ColorGray,
                fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                fontWeight = if (isSearch) FontWeight.SemiBold else FontWeight.W400,
                fontFamily = FontApp
            )
        )
        PostListDivider()
    }
}
