/*
 * Handles a tap on the in-use pump row by moving the menu to the Pumping step, with taps that come
 * too close together dropped.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.customs.mLastClickTime
import android.fuelcloud.com.menu.demo.MenuSections
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import android.os.SystemClock

internal class MenuPumpInUseTimeClickAction(
    private val timeClick: Long,
    private val menuDemoViewModel: MenuDemoViewModel
) : () -> Unit {

    // Ignores clicks that come less than timeClick ms after the previous one.
    override fun invoke() {
        val uptimeMillis: Long = SystemClock.uptimeMillis()
        if (uptimeMillis - mLastClickTime >= timeClick)
            menuDemoViewModel.moveToStep(MenuSections.Pumping)
        // The timestamp updates even when a tap is ignored, so steady tapping keeps the window
        // open. With timeClick 800, taps at 1000, 1500 and 2100 ms act only at 1000.
        // mLastClickTime is a top-level value, not per instance.
        mLastClickTime = uptimeMillis
    }
}
