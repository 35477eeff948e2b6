/*
 * Exercises the menu a guest opens from the pumps list. The @Before method starts without devices,
 * opens the menu and waits for the weights and measures entry, so every test begins there. The
 * tests follow single menu paths. They check screen texts, the activities started through
 * Robolectric's shadows, the server's recorded reports and the request hosts. The main looper
 * clock is moved by hand wherever the app waits on time. The server switch test changes
 * NetworkModule.CHANGE_BASE, which persists across tests, so @After restores the value read when
 * the test instance was built.
 */
package android.fuelcloud.com.menu

import android.app.Activity
import android.content.Intent
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.ListView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.instabug.bug.invocation.invocationdialog.InstabugDialogActivity
import com.instabug.bug.view.reporting.ReportingContainerActivity
import host.AppRun
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The menu as a guest opens it from the pumps list's top bar, against the server stand-in: its
 * items, notify admin, weights and measures and the hidden server switch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MenuTest : AppRun("target/menu") {
    /**
     * JUnit builds a new instance for each test, so this is read before that test can change the
     * server.
     */
    private val server0 = NetworkModule.CHANGE_BASE

    @Before
    fun startOnPumpsList() {
        start(devices = false) { route() == ScreenSections.PumpsList.route }
        tap(app.getString(R.string.Menu))
        waitFor("menu") { has(app.getString(R.string.weights_and_measures)) }
    }

    @After
    fun stop() {
        NetworkModule.CHANGE_BASE = server0
    }

    /** A guest coming from the pumps list gets every entry, the walkthrough too. */
    @Test
    fun guestMenuShowsItsItems() {
        shot("01-menu")
        listOf(R.string.report_abug, R.string.contact_support, R.string.help_resources,
            R.string.FuelCloud_Walkthrough, R.string.weights_and_measures).forEach {
            assertTrue(app.getString(it), has(app.getString(it)))
        }
        tap(app.getString(R.string.contact_support))
        waitFor("contact support") { has(app.getString(R.string.call_us)) && has(app.getString(R.string.text_us)) }
    }

    /** Report a Bug opens the Instabug SDK's prompt over the menu; its Report a bug opens the SDK's report screen. */
    @Test
    fun reportABugOpensTheReportScreen() {
        tap(app.getString(R.string.report_abug))
        // peekNextStartedActivity only looks at the queue; nextStartedActivity then removes the
        // intent, so the later peek sees the next one.
        waitFor("report prompt") { shadowOf(app).peekNextStartedActivity() != null }
        val prompt = shadowOf(app).nextStartedActivity
        assertEquals(InstabugDialogActivity::class.java.name, prompt.component?.className)
        // Robolectric records started intents without launching them, so the prompt activity is
        // built from the captured intent and taken through setup to reach its options list.
        val options = Robolectric.buildActivity(InstabugDialogActivity::class.java, prompt).setup().get()
            .findViewById<ListView>(com.instabug.bug.R.id.instabug_prompt_options_list_view)!!
        shot("02-report-prompt")
        // Clicks the row at position 0 with its adapter id, as a user tapping the first option
        // would.
        options.performItemClick(options.getChildAt(0), 0, options.adapter.getItemId(0))
        waitFor("report screen") { shadowOf(app).peekNextStartedActivity() != null }
        val report = shadowOf(app).nextStartedActivity
        assertEquals(ReportingContainerActivity::class.java.name, report.component?.className)
        Robolectric.buildActivity(ReportingContainerActivity::class.java, report).setup()
        // Moving the main clock by one second lets the report screen's delayed main-thread work
        // run before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shot("03-report-screen")
    }

    /** Notify admin sends the picked site, a gallery photo and the note; the server holds them. */
    @Test
    fun notifyAdminSendsNoteAndPhoto() {
        tap(app.getString(R.string.help_resources))
        tap(app.getString(R.string.notify_admin))
        waitFor("sites") { has("North Yard") }
        tap(app.getString(R.string.add_photo))
        tap(app.getString(R.string.choose_photo))
        // A 40 by 30 red PNG in the cache directory is the file that the gallery result below
        // points to.
        val photo = File(app.cacheDir, "pump.png")
        photo.outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        waitFor("gallery") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // The pick is answered by hand with RESULT_OK and the file's URI, as a gallery would
        // return it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        compose.onNode(hasSetTextAction()).performTextInput("Nozzle 2 leaks")
        shot("02-notify-admin")
        tap(app.getString(R.string.send))
        waitFor("message sent") { has(app.getString(R.string.notif_admin_title)) }
        shot("03-message-sent")
        val report = server.reports.single()
        assertTrue(report.contains("Nozzle 2 leaks"))
        // Matches the multipart part named location_id: its header line, any further header lines,
        // the blank line, then the body S1.
        assertTrue(Regex("name=\"location_id\"[^\n]*\r\n(.+\r\n)*\r\nS1\r\n").containsMatchIn(report))
        assertTrue(report.contains("name=\"image\"; filename="))
    }

    /** Weights and measures lists the W&M pumps, then the changes of the picked pump's register. */
    @Test
    fun weightsAndMeasuresListsRegisterChanges() {
        tap(app.getString(R.string.weights_and_measures))
        waitFor("W&M pumps") { has("Pump 1") }
        assertTrue(!has("Pump 2"))
        tap("Pump 1")
        waitFor("audit log") { has("Pulse Rate") }
        shot("04-weights-measures")
        listOf("Old: 90", "New: 100.0", "Pulser Model", "Old: PM-1", "New: PM-2", "Old: Disable", "New: Enable")
            .forEach { assertTrue(it, has(it)) }
    }

    /** Five taps on the version open the server switch; the server it sets is the one the app calls then. */
    @Test
    fun serverSwitchChangesTheServer() {
        val version = compose.onAllNodesWithText("Version", substring = true)[0]
        // Five clicks on the first node whose text contains Version open the switch.
        repeat(5) { version.performClick() }
        waitFor("server switch") { has(app.getString(R.string.change_server)) }
        compose.onNode(hasSetTextAction()).performTextReplacement("beta")
        shot("05-change-server")
        tap(app.getString(R.string.Save))
        // The switch goes to the pumps list a second later (on the main looper's clock).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor("pumps list") { route() == ScreenSections.PumpsList.route }
        // Typing beta into the switch yields this base URL.
        assertEquals("https://beta.fuelcloud.com/api/v2/", NetworkModule.getServer())
        var host: String? = null
        // Requests are drained one by one until one carries the beta host, and requests sent
        // before the switch are skipped. If none arrives within 20 seconds, takeRequest returns
        // null, the loop breaks with host still null, and the assert below fails.
        while (host != "beta.fuelcloud.com") {
            host = server.server.takeRequest(20, TimeUnit.SECONDS)?.getHeader("Host") ?: break
        }
        assertEquals("beta.fuelcloud.com", host)
    }

    /** The walkthrough goes from the intro through the simulated app and the web portal to a quote the server gets. */
    @Test
    fun walkthroughEndsInAQuoteRequest() {
        tap(app.getString(R.string.FuelCloud_Walkthrough))
        waitFor("intro") { route() == ScreenSections.MenuDemo.route && has(app.getString(R.string.intro_title)) }
        shot("06-demo-intro")
        tap(app.getString(R.string.iamready))
        waitFor("money page") { has(app.getString(R.string.info_ov_1_title)) }
        tap(app.getString(R.string.Continue))
        tap(app.getString(R.string.Continue))
        waitFor("visibility page") { has(app.getString(R.string.info_ov_3_title)) }
        tap(app.getString(R.string.mobile_app))
        tap(app.getString(R.string.start_demo_app))
        tap("Pump 1")
        repeat(3) { tap(app.getString(R.string.Continue)) }
        tap("Van 12")
        tap(app.getString(R.string.begin_fueling))
        waitFor("pumping") { has("0.00 gal") }
        // The demo pump adds 0.25 gal a second (on the main looper's clock).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Two seconds at 0.25 gal each give the 0.50 awaited here.
        waitFor("volume") { has("0.50 gal") }
        shot("07-demo-pumping")
        tap(app.getString(R.string.select_apump))
        tap(app.getString(R.string.pumps_in_use))
        shot("08-demo-pump-in-use")
        tap(app.getString(R.string.next))
        tap(app.getString(R.string.web_portal))
        repeat(7) { tap(app.getString(R.string.Continue)) }
        waitFor("last portal page") { has(app.getString(R.string.portal_cost_title)) }
        shot("09-demo-web-portal")
        tap(app.getString(R.string.get_a_quote))
        tap("1-5")
        tap("2-6")
        // Name, company and email each go into their step's single text field, followed by
        // Continue; the phone number is sent with Submit instead.
        listOf("Ann Lee", "Acme Farms", "ann@acme.example").forEach {
            compose.onNode(hasSetTextAction()).performTextInput(it)
            tap(app.getString(R.string.Continue))
        }
        compose.onNode(hasSetTextAction()).performTextInput("4155550199")
        shot("10-demo-quote-phone")
        tap(app.getString(R.string.submit))
        // Waiting for both the done title and a report ensures the quote has reached the server
        // before it is read.
        waitFor("quote sent") { has(app.getString(R.string.quote_done_title)) && server.reports.isNotEmpty() }
        shot("11-demo-done")
        // single fails unless exactly one report, the quote, was recorded.
        val quote = server.reports.single()
        listOf("\"full_name\":\"Ann Lee\"", "\"company\":\"Acme Farms\"",
            "\"email\":\"ann@acme.example\"", "\"phone\":\"4155550199\"", "\"sites\":\"1-5\"", "\"tanks\":\"2-6\"")
            .forEach { assertTrue(quote, quote.contains(it)) }
        tap(app.getString(R.string.exit_demo))
        waitFor("menu again") { route() == ScreenSections.Menu.route }
    }
}
