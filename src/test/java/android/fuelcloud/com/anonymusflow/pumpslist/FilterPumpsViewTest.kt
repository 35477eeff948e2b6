/*
 * Drives the Compose filter screen FilterPumpsView in a bare ComponentActivity and checks the
 * FilterData it hands back on Apply. A rule chain first resets the UI dispatcher and registers the
 * activity, then the Compose rule launches it. The group helper builds each FiltersPump with its
 * items and the ones already ticked. The single test then clicks through three rounds of Apply,
 * reading the latest FilterData each time. It also saves a screenshot of the ticked screen.
 */
package android.fuelcloud.com.anonymusflow.pumpslist

import android.app.Application
import android.content.ComponentName
import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterData
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterItem
import android.fuelcloud.com.anonymusflow.pumpslist.data.FiltersPump
import android.fuelcloud.com.anonymusflow.pumpslist.utils.FilterPumpsView
import android.fuelcloud.com.anonymusflow.pumpslist.utils.TypeFilters
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
class FilterPumpsViewTest {
    val rule = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(object : TestWatcher() {
        override fun starting(description: Description) {
            // Runs for every test, before the Compose rule starts, so each test gets a fresh UI
            // dispatcher.
            AndroidHost.restartUiDispatcher()
            val app = ApplicationProvider.getApplicationContext<Application>()
            // Registers ComponentActivity with Robolectric's package manager; without this entry
            // the Compose rule cannot start the activity.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(rule)

    /**
     * The first list holds every item, ticked when its name is in selected; the second holds only
     * the selected ones, all ticked. Each item's id is its name lowercased. For example, "Diesel"
     * and "Unleaded" with selected ["Diesel"] give two items with Diesel ticked, plus a one-item
     * list holding Diesel.
     */
    private fun group(name: Int, type: TypeFilters, vararg items: String, selected: List<String> = emptyList()) =
        FiltersPump(
            name, type,
            ArrayList(items.map { FilterItem(it.lowercase(), it, type, it in selected) }),
            ArrayList(items.filter { it in selected }.map { FilterItem(it.lowercase(), it, type, true) })
        )

    /**
     * Ticks, unticks and the sort chosen on the filter screen come back on Apply; an earlier choice stays
     * chosen until unticked, and Clear drops every choice and the sort.
     */
    @Test
    fun chosenFiltersAndSortComeBackOnApply() {
        val sites = group(R.string.site, TypeFilters.SITE_FILTER, "North Yard", "South Yard")
        val products = group(R.string.product_type, TypeFilters.PRODUCT_FILTER, "Diesel", "Unleaded", selected = listOf("Diesel"))
        val applied = mutableListOf<FilterData>()
        // Each Apply appends the FilterData it hands back to applied, so applied.last() is always
        // the most recent result.
        rule.setContent { FilterPumpsView(arrayListOf(sites, products), 0, { applied += it }, {}) }

        rule.onNodeWithText("South Yard").performClick()
        rule.onNodeWithText("Unleaded").performClick()
        // Choosing the Name sort is what yields sortType 1 below.
        rule.onNodeWithText("Name").performClick()
        rule.waitForIdle()
        // Draws the whole window into a bitmap and writes it to
        // target/screenshots/filter-pumps.png.
        val view = rule.activity.window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        File("target/screenshots").mkdirs()
        shot.compress(Bitmap.CompressFormat.PNG, 100, File("target/screenshots/filter-pumps.png").outputStream())
        rule.onNodeWithText("Apply").performClick()
        with(applied.last()) {
            assertEquals(1, sortType)
            assertEquals(listOf("South Yard"), arraySite.map { it.name })
            // The products are sorted because only their membership is asserted, not their order.
            // Diesel was preselected and Unleaded was ticked here.
            assertEquals(listOf("Diesel", "Unleaded"), arrayProduct.map { it.name }.sorted())
        }

        // Diesel was ticked before, so this click unticks it.
        rule.onNodeWithText("Diesel").performClick()
        rule.onNodeWithText("Apply").performClick()
        assertEquals(listOf("Unleaded"), applied.last().arrayProduct.map { it.name })

        // Clear is followed by Apply, because the cleared state reaches the callback only through
        // Apply.
        rule.onNodeWithText("Clear").performClick()
        rule.onNodeWithText("Apply").performClick()
        assertEquals(0, applied.last().getCountFilter())
        assertEquals(0, applied.last().sortType)
    }
}
