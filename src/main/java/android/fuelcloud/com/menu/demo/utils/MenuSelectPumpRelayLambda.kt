/*
 * Click handler for a pump list row that forwards the tapped relay to the view model's
 * selectRelay.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import android.fuelcloud.databases.RelayEntity

class MenuSelectPumpRelayLambda(
    private val menuDemoViewModel: MenuDemoViewModel
) : (RelayEntity) -> Unit {
    override fun invoke(selectedRelay: RelayEntity) {
        menuDemoViewModel.selectRelay(selectedRelay)
    }
}
