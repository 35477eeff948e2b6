/*
 * Compose tests render ShowDialogByModals for models made by createDialogModel from an error code.
 * They click its buttons and check that each callback receives the code as a string. A RuleChain
 * registers ComponentActivity with the package manager and restarts the UI dispatcher before the
 * compose rule launches that activity.
 */
package android.fuelcloud.com.alert

import android.app.Application
import android.content.ComponentName
import android.fuelcloud.com.R
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import host.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShowDialogByModalsTest {
    /**
     * Not a rule by itself; it runs only inside chain, so the watcher's starting step always comes
     * first.
     */
    val rule = createAndroidComposeRule<ComponentActivity>()

    // The host activity of the compose rule is not in the app manifest: register it before the rule starts it.
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(object : TestWatcher() {
        override fun starting(description: Description) {
            AndroidHost.restartUiDispatcher()
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(rule)

    /** Code 407 (poor internet) gives an option dialog; each of its buttons hands 407 back. */
    @Test
    fun createdDialogShowsItsTextsAndButtonsCallBackWithTheCode() {
        val context = rule.activity
        // !! fails the test if createDialogModel gives no model for code 407.
        val model = createDialogModel(context, 407)!!
        val left = mutableListOf<String>()
        val right = mutableListOf<String>()
        // Each callback appends the code it receives, so the lists record every call in order.
        rule.setContent { ShowDialogByModals(model, { left += it }, { right += it }) }
        rule.onNodeWithText(context.getString(R.string.poor_internet_title)).assertExists()
        rule.onNodeWithText(context.getString(R.string.poor_internet_msg)).assertExists()
        rule.onNodeWithText(context.getString(R.string.error_code, "407")).assertExists()
        rule.onNodeWithText(context.getString(R.string.offline_mode)).performClick()
        rule.onNodeWithText(context.getString(R.string.Okay)).performClick()
        // One click each: the Offline mode button reaches the left callback and Okay reaches the
        // right one, both with "407".
        assertEquals(listOf("407"), left)
        assertEquals(listOf("407"), right)
    }

    /** A one-button message dialog hands its code to the left callback. */
    @Test
    fun messageDialogButtonCallsLeftWithTheCode() {
        val context = rule.activity
        // Code 28 must give the write-settings dialog, whose Go to settings button calls only the
        // left callback.
        val model = createDialogModel(context, 28)!!
        val left = mutableListOf<String>()
        rule.setContent { ShowDialogByModals(model, { left += it }, { }) }
        rule.onNodeWithText(context.getString(R.string.user_allow_write_setting_title)).assertExists()
        rule.onNodeWithText(context.getString(R.string.go_to_settings)).performClick()
        assertEquals(listOf("28"), left)
    }
}
