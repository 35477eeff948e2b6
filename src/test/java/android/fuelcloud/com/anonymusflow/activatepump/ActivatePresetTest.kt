/*
 * Checks how a preset volume is weighed against the driver's remaining amount limit, using only
 * shared repository state and the view model. The test fills UserRepository's static fields first:
 * the relay with its tank, the tank-login driver with limit and usage, and no target pump. Only
 * then does it build ActivateViewModel. Each applyPresetVolume call then either sets the limit
 * error or stores the preset in viewModelState.
 */
package android.fuelcloud.com.anonymusflow.activatepump

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.anonymusflow.activatepump.model.ActivateViewModel
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.UserEntity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivatePresetTest {

    /**
     * The preset is checked against what is left of the driver's limit: above it the limit dialog
     * (117) shows and closing it reopens the preset; a preset within it is kept for the start.
     */
    @Test
    fun presetAboveTheDriversLimitShowsTheLimitDialog() {
        val tank = Gson().fromJson("""{"id": "T2", "name": "Gas North", "inventory_unit": "gal"}""", TankEntity::class.java)
        UserRepository.mCurrentRelayLogin = Gson().fromJson("""{"relay_id": "R2", "name": "Pump 2"}""", RelayEntity::class.java)
            .also { it.tankEntity = tank }
        // With a daily max of 500.0 and 495.0 already used, 5 is left. So a preset of 10 goes over
        // the limit and a preset of 5 fits exactly.
        UserRepository.driverTankLogin = Gson().fromJson(
            """{"id": "201", "name": "Dana Driver", "limits": {"amount": {"period": "daily", "max": 500.0}}, "accumulated": {"amount": 495.0}}""",
            UserEntity::class.java
        )
        // A static field shared across tests, cleared so no pump target carries over into this
        // model.
        UserRepository.mCurrentTargetPump = null
        val model = ActivateViewModel()

        // The first argument 0 is the volume kind, as ShowModalPreset hands it to Save.
        model.applyPresetVolume(0, "10")
        assertEquals(117, model.viewModelState.value.errorCode)
        assertNotNull(model.showErrorCode(FuelCloudApp.instance))
        // Closing the dialog by its type string, "117", is what sets showPreset back to true.
        model.hideDialog(type = "117", mContext = FuelCloudApp.instance)
        assertTrue(model.viewModelState.value.showPreset)

        model.applyPresetVolume(0, "5")
        assertEquals(0, model.viewModelState.value.errorCode)
        // The shown text takes its unit from the tank's inventory_unit, "gal", attached to the
        // relay above.
        assertEquals("5 gal", model.viewModelState.value.presetValueShow)
        assertEquals(5.0, model.viewModelState.value.presetAmount, 0.0)
    }
}
