package android.fuelcloud.com.anonymusflow

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import host.AppRun
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** An anonymous driver picks a pump and authorizes on it, run from the start against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AuthorizeFlowTest : AppRun("target/flow") {
    /**
     * Tapping the CloudBox pump (which discovery already knows, so no Wi-Fi join) opens Authorize: the
     * phone number, the PIN of the length the server gives, then the code the server texts.
     */
    @Test
    fun anonymousDriverGivesPhonePinAndTextedCodeOnACloudBoxPump() {
        start(data {
            it.item("tanks", "T2").addProperty("is_sms_verify_authenticate", 1)
            it.item("users", "201").add("schedule", com.google.gson.JsonArray())
        })
        tap("Pump 2")
        waitFor("phone step") { route() == ScreenSections.Authorize.route && has(app.getString(R.string.next)) }
        type("4155550100")
        tap(app.getString(R.string.next))
        waitFor("PIN step") { has(app.getString(R.string.enter_pin)) }
        type("1234")
        waitFor("SMS step") { has(app.getString(R.string.enter_smscode)) }
        val code = server.lastSmsCode("201")!!
        type(code)
        waitFor("the code typed") { code in texts() }
        shot("authorize-sms")
    }

    /** A wrong PIN shows the server's error in a dialog and asks for the PIN again. */
    @Test
    fun wrongPinShowsTheServersError() {
        start()
        tap("Pump 2")
        waitFor("phone step") { route() == ScreenSections.Authorize.route && has(app.getString(R.string.next)) }
        type("4155550100")
        tap(app.getString(R.string.next))
        waitFor("PIN step") { has(app.getString(R.string.enter_pin)) }
        type("9999")
        waitFor("the server's error") { has("Wrong PIN") }
        shot("wrong-pin")
    }

    /** The LCR register's two products share one row; tapping it asks for the product first. */
    @Test
    fun registerWithTwoProductsAsksForTheProductFirst() {
        start(data {
            val second = it.item("tanks", "T3").deepCopy()
            second.addProperty("id", "T3B"); second.addProperty("product_id", "P2")
            second.getAsJsonArray("relays")[0].asJsonObject.addProperty("relay_id", "R3B")
            it.getAsJsonArray("tanks").add(second)
        })
        tap("LCR 1")
        waitFor("product list") { route() == ScreenSections.ProductList.route && has("Unleaded 87") && has("Diesel") }
        shot("product-list")
        tap("Unleaded 87")
        waitFor("authorize") { has(app.getString(R.string.enter_phonenumber)) && has("Unleaded 87") }
    }
}
