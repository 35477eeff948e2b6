package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.data.PumpItem

class OpenPumpInUseIoBlock(
    private val pumpItem: PumpItem,
    private val model: MainViewModel
) {

    /**
     * Loads the pump's relay, driver and vehicles into UserRepository.
     */
    suspend fun run() {
        openPumpInUse(model, pumpItem)
    }
}
