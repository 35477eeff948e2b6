/*
 * Renders one row of the demo pump list inside a lazy list item by taking the relay at the given
 * index and comparing its relayId with the view model's relayPumping. A match shows the in-use
 * view, but only while pumpVolume is above zero. Any other relay gets the normal list section, and
 * its click passes that relay to selectRelay.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.anonymusflow.pumpslist.utils.PumpsListSection
import android.fuelcloud.com.anonymusflow.pumpslist.utils.ViewPumpInUse
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import android.fuelcloud.databases.RelayEntity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.MenuSelectPumpItem(
    items: List<RelayEntity>,
    menuDemoViewModel: MenuDemoViewModel,
    index: Int,
) {
    // Throws if index is outside items, so the caller must pass an index taken from this same
    // list.
    val relay = items[index]
    // The relay that is pumping shows its in-use view instead of the list entry
    if (relay.relayId == menuDemoViewModel.viewModelState.value.relayPumping?.relayId) {
        // At a volume of zero or below, the pumping relay's row emits nothing at all; it does not
        // fall back to the list section.
        if (menuDemoViewModel.viewModelState.value.pumpVolume > 0) {
            // Tapping the in-use view moves the demo to the PumpInUse step.
            ViewPumpInUse(
                "1",
                MenuSelectPumpInUseLambda(menuDemoViewModel)
            )
        }
    } else {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PumpsListSection(
                relay = relay,
                onClick = MenuSelectPumpRelayLambda(menuDemoViewModel),
            )
        }
    }
}
