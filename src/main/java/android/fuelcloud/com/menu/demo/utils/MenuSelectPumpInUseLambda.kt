/*
 * Wraps a call to moveToStep(MenuSections.PumpInUse) on the given view model as a reusable
 * no-argument callback object.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.menu.demo.MenuSections
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel

class MenuSelectPumpInUseLambda(
    private val menuDemoViewModel: MenuDemoViewModel
) : () -> Unit{
    override fun invoke() {
        menuDemoViewModel.moveToStep(MenuSections.PumpInUse)
    }

}
