package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import host.AppRun
import java.time.Duration
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A pump authorized and then left idle past its device's timeout is released, run from the start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InactivityTest : AppRun("target/flow") {
    @Test
    fun pumpLeftIdlePastItsTimeoutIsReleasedToThePumpsList() {
        start(data {
            // The CloudBox of tank T2 gives an authorized pump 5 seconds to start.
            it.item("tanks", "T2").add("device", JsonObject().apply {
                addProperty("id", "D2"); addProperty("serial", "CB20000000067890"); addProperty("name", "CloudBox 2")
                addProperty("timeout", 5); addProperty("kfactor", 100.0)
            })
            it.item("users", "201").add("schedule", JsonArray())
        })
        tap("Pump 2")
        waitFor("phone step") { route() == ScreenSections.Authorize.route && has(app.getString(R.string.next)) }
        type("4155550100")
        tap(app.getString(R.string.next))
        waitFor("PIN step") { has(app.getString(R.string.enter_pin)) }
        type("1234")
        waitFor("the target step", 60) { route() == ScreenSections.SelectTarget.route }
        shot("inactivity-authorized")
        // Robolectric's main clock stands still unless moved: a second of the phone's time passes each check.
        waitFor("the pumps list again", 60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            route() == ScreenSections.PumpsList.route
        }
        shot("inactivity-released")
        assertNull(app.pumpService?.getPumpActivateByID("R2"))
    }
}
