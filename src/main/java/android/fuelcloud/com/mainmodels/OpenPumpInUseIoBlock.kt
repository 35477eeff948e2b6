package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.data.PumpItem

class OpenPumpInUseIoBlock(
    private val pumpItem: PumpItem,
    private val model: MainViewModel
) {
}
