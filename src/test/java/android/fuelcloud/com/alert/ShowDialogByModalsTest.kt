package android.fuelcloud.com.alert

import android.app.Application
import android.content.ComponentName
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Shadows.shadowOf
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShowDialogByModalsTest {
    val rule = createAndroidComposeRule<ComponentActivity>()

    // The host activity of the compose rule is not in the app manifest: register it before the rule starts it.
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(object : TestWatcher() {
        override fun starting(description: Description) {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(rule)

    /** An option dialog shows its texts and hands its code to the callback of the button pressed. */
    @Test
    fun optionDialogButtonsCallBackWithTheCode() {
        val model = DialogModel(
            MODALS.OPTION, "407", "407", DialogType.WARNING,
            "The internet connection is weak. Try again.", "Poor Internet", "Offline Mode", "Okay"
        )
        val left = mutableListOf<String>()
        val right = mutableListOf<String>()
        rule.setContent { ShowDialogByModals(model, { left += it }, { right += it }) }
        rule.onNodeWithText("Poor Internet").assertExists()
        rule.onNodeWithText("The internet connection is weak. Try again.").assertExists()
        rule.onNodeWithText("Error code 407").assertExists()
        rule.onNodeWithText("Offline Mode").performClick()
        rule.onNodeWithText("Okay").performClick()
        assertEquals(listOf("407"), left)
        assertEquals(listOf("407"), right)
    }
}
