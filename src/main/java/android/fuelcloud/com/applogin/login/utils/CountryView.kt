/*
 * Full-screen country picker drawn only while isShow is true. A back icon sits above alphabetical
 * letter groups, each with a header and one row per country showing its flag, name and phone code.
 * Every choice goes through onSelect: a country when a row is tapped, or null from the back icon.
 * The caller supplies the grouping, and this view only sorts the groups by letter.
 */
package android.fuelcloud.com.applogin.login.utils

import android.fuelcloud.api.resmodel.CountriesModel
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.fontApp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The country list over the login screen while [isShow]: countries under their first letter; a
 * row picks its country, the back arrow closes the list with none (null).
 */
@Composable
fun CountryView(groups: Map<Char?, List<CountriesModel>>, isShow: Boolean, onSelect: (CountriesModel?) -> Unit) {
    // While hidden the composable emits nothing, so the screen below it stays fully usable.
    if (!isShow) return
    // One text style is shared by the letter headers, made SemiBold there, and by the country
    // rows.
    val style = TextStyle(fontSize = dimensionResource(R.dimen._16sdp).value.sp, fontFamily = fontApp)
    LazyColumn(modifier = Modifier.fillMaxSize().background(While)) {
        item {
            // Padding is applied before size and clickable, so the tap area is only the 24sdp icon
            // and not its margin.
            Icon(
                painter = painterResource(R.drawable.ic_navigation_back),
                contentDescription = null,
                tint = FCMainColor,
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._12sdp))
                    .size(dimensionResource(R.dimen._24sdp))
                    .clickable { onSelect(null) }
            )
        }
        // Groups are sorted with a null key first and then by Char order. For keys 'B', null and
        // 'A' the order is null, 'A', 'B', and the null group's header is blank.
        groups.toSortedMap(nullsFirst(naturalOrder<Char>())).forEach { (letter, countries) ->
            item {
                Text(
                    text = letter?.toString() ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(FCBGColor)
                        .padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._4sdp)),
                    color = FCMainColor,
                    style = style.copy(fontWeight = FontWeight.SemiBold)
                )
            }
            // Rows keep the order of each group's list; each row is followed by a divider.
            items(countries) { country ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(country) }
                        .padding(dimensionResource(R.dimen._16sdp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CountryFlag(country)
                    // The name takes the remaining width, so the phone code stays on the right.
                    Text(text = country.name ?: "", modifier = Modifier.weight(1f), color = darkColor, style = style)
                    // A null phone code still shows a lone "+".
                    Text(text = "+" + (country.phoneCode ?: ""), color = darkColor, style = style)
                }
                PostListDivider()
            }
        }
    }
}
