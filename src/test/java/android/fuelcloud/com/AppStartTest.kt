package android.fuelcloud.com

import android.fuelcloud.com.customs.navigation.ScreenSections
import host.AppRun
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README, "Start"): `mvn -q test -Dtest=AppStartTest`. It starts the server and device
 * stand-ins, grants what a user grants during onboarding, launches FuelCloudApp and MainActivity under
 * Robolectric, presses each onboarding step's button as a user would, and prints the texts of every
 * screen it reaches and saves its screenshot under target/start/. The activity is never destroyed:
 * MainActivity.onExitApp ends the process.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest : AppRun("target/start", everyScreen = true) {
    /** The app starts through Welcome's onboarding to the pumps list of an anonymous driver. */
    @Test
    fun appStartsThroughWelcomeToThePumpsList() {
        start()
        val onList = System.currentTimeMillis()
        waitFor("5 s on the pumps list") { System.currentTimeMillis() - onList > 5_000 }
        assertEquals(ScreenSections.PumpsList.route, route())
    }
}
