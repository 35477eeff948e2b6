package android.fuelcloud.com.anonymusflow.admin

import android.content.Intent
import android.fuelcloud.api.network.DownLoadFile
import android.fuelcloud.com.MainActivity
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.utils.AppSettings
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import android.fuelcloud.com.anonymusflow.pumpslist.model.PumpsViewModel
import host.AppRun
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs

/**
 * The admin dashboard from the start against the stand-ins: an admin driver authorizes Pump 2 (the CloudBox 2 on the
 * site's Wi-Fi) and lands on the admin dashboard; the OS package comes from the server to the phone and
 * from the phone to the CloudBox.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AdminDashboardTest : AppRun("target/admin") {
    /** An admin logs into the CloudBox 2 pump, sees the device's own firmware and OS versions, and disconnects. */
    @Test
    fun adminSeesTheCloudBoxVersionsAndDisconnects() {
        start()
        loginAsAdmin()
        tap(app.getString(R.string.Disconnect))
        waitFor("the pumps list") { "Pump 2" in texts() && route() == ScreenSections.PumpsList.route }
    }

    /** The OS package comes over Wi-Fi part by part: a damaged part shows the checksum error, sound ones complete. */
    @Test
    fun osPackageDownloadsWithItsChecksums() {
        start()
        server.damagedParts += "cb2-os-2.4.0.part2"
        downloadOS()
        waitFor("the checksum error") { later(); app.getString(R.string.corrupt_file) in texts() }
        shot("os-corrupt")
        tap(app.getString(R.string.Okay))
        server.damagedParts.clear()
        downloadOS()
        waitFor("the download's end") { app.getString(R.string.os_download_success_title) in texts() }
        shot("os-downloaded")
        val pkg = AppSettings.instance.latestPackage
        assertEquals("2.4.0", pkg?.version)
        assertTrue(DownLoadFile.isFullPackagesOS(app, false, pkg))
    }

    /** With the package on the phone, the admin installs it on the CloudBox, which reports the upgrade to its end and the new OS. */
    @Test
    fun osPackageInstallsOnTheCloudBox() {
        start()
        downloadOS()
        waitFor("the download's end") { app.getString(R.string.os_download_success_title) in texts() }
        tap(app.getString(R.string.Done))
        // Back on the pumps list, whose refresh (a loading state that ignores taps) ends first.
        waitFor("the pumps list") {
            later()
            if (route() != ScreenSections.PumpsList.route) activity.onBackPressed()
            (app.appState?.currentViewModel as? PumpsViewModel)?.viewModelState?.value?.errorCode == 0
        }
        loginAsAdmin()
        tap(app.getString(R.string.admin_install_os))
        shot("os-installing")
        waitFor("the upgrade's end", 120) { later(); app.getString(R.string.installation_successful_message) in texts() }
        shot("os-installed")
        // The box now reports the OS of the package the app uploaded.
        assertEquals("2.4.0", box.osVersion)
    }

    /**
     * A beta OS link reaches MainActivity (its manifest takes it). Delivered while the pumps list shows, on the
     * site's Wi-Fi, it offers the beta package, which downloads to its end.
     */
    @Test
    fun betaOsLinkOffersTheBetaPackageAndDownloadsIt() {
        start()
        roomForTheOS()
        joinSiteWifi()
        val address = "https://api.fuelcloud.com/api/v2/device/beta-package?token=beta-1"
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("fuelcloud://download-os-beta?link=" + Uri.encode(address)))
        assertEquals(MainActivity::class.java.name, app.packageManager.queryIntentActivities(link, 0).single().activityInfo.name)
        controller.newIntent(link)
        waitFor("the beta package") { later(); app.getString(R.string.internet_wifi_required) in texts() }
        compose.onAllNodesWithText(app.getString(R.string.download)).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        waitFor("the download's end") { later(); app.getString(R.string.os_download_success_message_beta) in texts() }
        shot("beta-os-downloaded")
        tap(app.getString(R.string.Done))
        waitFor("the pumps list again") { app.getString(R.string.Done) !in texts() }
        assertEquals("2.5.0", AppSettings.instance.osBetaLatestPackage?.version)
        assertTrue(DownLoadFile.isFullPackagesOS(app, true, AppSettings.instance.osBetaLatestPackage))
    }

    /**
     * The admin's newer firmware is offered; Update Firmware downloads its parts and sends them to the CloudBox,
     * which runs it. Logged in again, the dashboard shows the box's new firmware and offers no update.
     */
    @Test
    fun firmwareUpdatesOnTheCloudBox() {
        start()
        joinSiteWifi()
        loginAsAdmin()
        val update = app.getString(R.string.admin_update_firmware)
        assertTrue(has(app.getString(R.string.admin_new_version, "3.60.2")))
        tap(update)
        waitFor("the confirmation") { compose.onAllNodesWithText(update).fetchSemanticsNodes().size == 3 }
        compose.onAllNodesWithText(update)[2].performClick()
        waitFor("the update's end", 120) { later(); has(app.getString(R.string.fw_update_success)) }
        shot("fw-updated")
        assertEquals("3.60.2", box.fwVersion)
        assertTrue("fc-cb-fw/cb2-fw-3.60.2.part1" in box.uploads)
        tap(app.getString(R.string.Okay))
        waitFor("the pumps list") {
            later()
            route() == ScreenSections.PumpsList.route && (app.appState?.currentViewModel as? PumpsViewModel)?.viewModelState?.value?.errorCode == 0
        }
        loginAsAdmin("3.60.2")
        shot("fw-current")
        assertFalse(has(update))
    }

    /** Pump 2, the admin's phone and PIN: the admin dashboard with the CloudBox's [firmware] and OS versions. */
    private fun loginAsAdmin(firmware: String = "3.60.0") {
        tap("Pump 2")
        waitFor("phone step") { app.getString(R.string.next) in texts() && route() == ScreenSections.Authorize.route }
        type("4155550199")
        tap(app.getString(R.string.next))
        waitFor("PIN step") { app.getString(R.string.enter_pin) in texts() }
        type("2468")
        waitFor("the admin dashboard") { texts().let { firmware in it && "2.1.0" in it } && route() == ScreenSections.AdminDashboard.route }
        shot("admin-dashboard")
    }

    /** Menu, Updates, Download, and the Wi-Fi download confirmed. */
    private fun downloadOS() {
        roomForTheOS()
        if (route() != ScreenSections.DownloadOS.route) {
            tap(app.getString(R.string.Menu))
            waitFor("the menu") { app.getString(R.string.updates) in texts() }
            tap(app.getString(R.string.updates))
        }
        val download = app.getString(R.string.download)
        waitFor("the OS package") { download in texts() && route() == ScreenSections.DownloadOS.route }
        tap(download)
        waitFor("the Wi-Fi question") { app.getString(R.string.internet_wifi_required) in texts() }
        compose.onAllNodesWithText(download).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
    }

    /** A moment passes on the phone's clock (for what the app does after a delay). */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The phone's storage has room for the package. */
    private fun roomForTheOS() = ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000)
}
