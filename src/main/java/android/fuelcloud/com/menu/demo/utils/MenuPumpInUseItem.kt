/*
 * Draws one list row for the pump held in the view model's relayPumping. The row shows an icon
 * picked by pump type, then the pump name, product and location, then the pumped volume in
 * gallons, with a divider below. Tapping anywhere in the row goes through
 * MenuPumpInUseTimeClickModifier with an 800 ms window, which moves the menu to the Pumping step.
 * The pump and volume are read from viewModelState.value when this content composes.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.customs.TextPumping
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.utils.isLCRPump
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class MenuPumpInUseItem(
    private val menuDemoViewModel: MenuDemoViewModel,
) {

    @Composable
    fun LazyItemScope.Content() {
        // The pump can be null, so every field read below uses safe calls and falls back to an
        // empty string.
        val relayPumping =
            menuDemoViewModel.viewModelState.value.relayPumping
        // isLCRPump is called on the possibly-null pump, so the row gets the LCR drawable or the
        // tank drawable even when no pump is set.
        val iconPump = if (relayPumping.isLCRPump()) R.drawable.ic_item_lcr
        else R.drawable.ic_item_tank
        relayPumping?.isNetworkPump()

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .composed {
                        // composed lets the @Composable click modifier run inside this chain.
                        // Because it comes before padding, the whole row, padding included,
                        // responds to taps, and the ripple draws over the white background.
                        MenuPumpInUseTimeClickModifier(
                            800L,
                            menuDemoViewModel,
                        ).invoke(
                            modifier = this,
                        )
                    }
                    .padding(
                        horizontal = dimensionResource(id = R.dimen._16sdp),
                        vertical = dimensionResource(id = R.dimen._20sdp)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = iconPump),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(id = R.dimen._26sdp))
                )
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._16sdp)))

                // weight(1f) gives this column all the width left over, which pushes the volume
                // text to the row's right edge.
                Column(
                    modifier = Modifier
                        .wrapContentHeight(Alignment.CenterVertically)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TextItemPump(
                        text = relayPumping?.name ?: "",
                        fontSize = dimensionResource(R.dimen.s20sp).value.sp,
                        textColor = FCDarkColor,
                        fontWeight = FontWeight.Bold
                    )
                    // Prefers the tank's productName, then the product's name, then an empty
                    // string.
                    TextItemPump(
                        text = relayPumping?.tankEntity?.productName
                            ?: relayPumping?.tankEntity?.product?.name ?: "",
                        fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                        textColor = FCDarkColor,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The order is reversed from the product line: the location object's name
                    // comes first, then the tank's locationName string.
                    TextItemPump(
                        text = relayPumping?.tankEntity?.location?.name
                            ?: relayPumping?.tankEntity?.locationName ?: "",
                        fontSize = dimensionResource(R.dimen.s14sp).value.sp,
                        textColor = FCDarkColor,
                        fontWeight = FontWeight.W400
                    )
                }

                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._16sdp)))

                // Shows the volume count followed by " gal", for example "12.5 gal".
                TextPumping(
                    "${menuDemoViewModel.viewModelState.value.volumeCount(true)} gal",
                    R.dimen._16sdp,
                    color = BGButtonColor
                )
            }
            PostListDivider()
        }
    }
}
