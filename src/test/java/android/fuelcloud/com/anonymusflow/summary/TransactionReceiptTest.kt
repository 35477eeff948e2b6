package android.fuelcloud.com.anonymusflow.summary

import android.app.Application
import android.content.ComponentName
import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.activatepump.ShowModalPreset
import android.fuelcloud.com.anonymusflow.summary.util.ShowTransactionReceipt
import android.fuelcloud.com.models.TargetSummaryModel
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import host.AndroidHost
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TransactionReceiptTest {
    val rule = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(object : TestWatcher() {
        override fun starting(description: Description) {
            AndroidHost.restartUiDispatcher()
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(rule)

    private fun screenshot(name: String) {
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        File("target/screenshots").mkdirs()
        shot.compress(Bitmap.CompressFormat.PNG, 100, File("target/screenshots/$name.png").outputStream())
    }

    /**
     * A summary of several fills lists each target with its volume and the total; a tap on a target
     * opens that fill by its transaction id. A fill the device closed for power loss gets the banner.
     */
    @Test
    fun summaryListsTheFillsAndOpensTheOneTapped() {
        val opened = mutableListOf<String>()
        val targets = arrayListOf(
            TargetSummaryModel(targetName = "Truck 12", volume = "10.00 gal", transactionID = "tr-1"),
            TargetSummaryModel(targetName = "Truck 14", volume = "4.50 gal", transactionID = "tr-2"),
        )
        rule.setContent {
            ShowTransactionReceipt(
                "Dec 15, 2026", "13:30", "North Yard", "Tank A", "Pump 1", "Diesel", "Ann Driver", false,
                totalVolume = "14.50 gal", totalStart = "100.00", totalEnd = "114.50",
                listTarget = targets, onClickTarget = { opened += it }, showSummary = true, mCloseReason = 14
            )
        }
        val context = rule.activity
        rule.onNodeWithText(context.getString(R.string.power_loss)).assertExists()
        rule.onNodeWithText("14.50 gal").assertExists()
        screenshot("summary")
        rule.onNodeWithText("Truck 14").performClick()
        assertEquals(listOf("tr-2"), opened)
    }

    /** One fill's receipt shows the answers given to the additional questions, a blank one as no answer. */
    @Test
    fun receiptShowsTheFillAndItsAnswers() {
        rule.setContent {
            ShowTransactionReceipt(
                "Dec 15, 2026", "13:30", "North Yard", "Tank A", "Pump 1", "Diesel", "Ann Driver", false,
                targetName = "Truck 12", odometer = " ", totalVolume = "10.00 gal", mode = "Online",
                transactionID = "tr-1", mapField = hashMapOf("Job" to "J-77"),
                listTarget = arrayListOf(), onClickTarget = {}, showSummary = false
            )
        }
        val context = rule.activity
        rule.onNodeWithText("Truck 12").assertExists()
        rule.onNodeWithText(context.getString(R.string.no_answer)).assertExists()
        screenshot("receipt")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Job:"))
        rule.onNodeWithText("J-77").assertExists()
    }

    /**
     * The preset modal keeps a volume to the pump's decimals and hands (kind, amount) to Save: 0 for
     * the volume unit, 1 for money, which clears the amount when chosen.
     */
    @Test
    fun presetModalHandsKindAndAmountToSave() {
        val saved = mutableListOf<Pair<Int, String>>()
        rule.setContent { ShowModalPreset("Gallons", "", 0, 2, {}, { type, value -> saved += type to value }) }
        val field = rule.onNode(hasSetTextAction())
        field.performTextInput("10.5")
        field.performTextInput("55")
        rule.onNodeWithText("Save").performClick()
        rule.onNodeWithText("$$$").performClick()
        field.performTextInput("25")
        rule.onNodeWithText("Save").performClick()
        assertEquals(listOf(0 to "10.5", 1 to "25"), saved)
    }
}
