/*
 * Drives the demo walkthrough. Every move writes targetState into the shared Compose state and
 * then navigates the NavHostController, so screens can tell which step is current. Reaching
 * Pumping for the first time starts a coroutine that adds to the pumped volume once a second until
 * exitDemoFlow cancels it. The intro and web-portal page indexes are kept inside fixed bounds. The
 * quote answers are plain fields that submitQuote reads when the form is sent.
 */
package android.fuelcloud.com.menu.demo.model

import android.content.Context
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.menu.demo.MenuSections
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.VehicleEntity
import android.fuelcloud.enums.LoadingType
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The demo flow's state: the step shown, the intro and web-portal pages, the demo pump and the
 * volume it has pumped.
 */
data class MenuDemoState(
    val targetState: MenuSections = MenuSections.Intro,
    val currentIntroPage: Int = 0,
    val currentWebPortalPage: Int = 0,
    val relayPumping: RelayEntity? = null,
    val pumpVolume: Double = 0.0,
    val searchValue: String = "",
) {
    /** The pumped volume with two decimals, or whole units when decimals is false. */
    fun volumeCount(decimals: Boolean): String =
        if (decimals) String.format(Locale.US, "%.2f", pumpVolume) else pumpVolume.toInt().toString()
}

/**
 * Walks a guest through the app without a real pump: pick a pump, authorize, pick a vehicle,
 * pump (the volume grows by itself), then the web portal pages and the quote form.
 */
class MenuDemoViewModel : BaseViewModel() {
    /**
     * Every change replaces the whole MenuDemoState with a copy, which is how Compose readers
     * notice it.
     */
    val viewModelState: MutableState<MenuDemoState> = mutableStateOf(MenuDemoState())
    /**
     * Must be assigned before moveToStep or popBackStack is called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavHostController
    /**
     * Intro pages run 0..4, one per MenuIntroState constant; webPortalSize of 8 matches the eight
     * WebPortalSection pages 0..7.
     */
    val introSize = 5
    private val webPortalSize = 8

    /**
     * The quote answers are ordinary fields, not state, so setting them redraws nothing; they
     * matter only when submitQuote reads them.
     */
    var fullName = ""
    var company = ""
    var email = ""
    var sPhoneNumber = ""
    var sites = ""
    var tanks = ""
    private var pumpingJob: Job? = null

    fun moveToStep(section: MenuSections) {
        // targetState is set before navigating, so the quote screens, which find their neighbours
        // from targetState's ordinal, already see the new step.
        viewModelState.value = viewModelState.value.copy(targetState = section)
        navController.navigate(section.route)
        // The counter starts only on the first entry to Pumping. While pumpingJob is set, later
        // entries leave the running job alone instead of launching a second one.
        if (section == MenuSections.Pumping && pumpingJob == null) {
            pumpingJob = viewModelScope.launch {
                while (isActive) {
                    // Adds 0.25 each second: after 6 ticks pumpVolume is 1.5, which volumeCount
                    // shows as "1.50" with decimals or "1" without.
                    delay(1000L)
                    viewModelState.value = viewModelState.value.copy(pumpVolume = viewModelState.value.pumpVolume + 0.25)
                }
            }
        }
    }

    fun popBackStack(section: MenuSections) {
        viewModelState.value = viewModelState.value.copy(targetState = section)
        // inclusive is false, so section stays on top of the stack. If section's route is not in
        // the back stack, nothing is popped, yet targetState has already changed.
        navController.popBackStack(section.route, false)
    }

    fun exitDemoFlow() {
        // Stops the volume counter before leaving; appState is reached through a safe call, so
        // with no appState nothing navigates.
        pumpingJob?.cancel()
        appState?.upPress()
    }

    fun nextIntroPage() {
        val page = viewModelState.value.currentIntroPage
        // Stops at the last page: at page 4 of 5, a further call does nothing. backIntroPage
        // likewise stops at 0.
        if (page < introSize - 1) viewModelState.value = viewModelState.value.copy(currentIntroPage = page + 1)
    }

    fun backIntroPage() {
        val page = viewModelState.value.currentIntroPage
        if (page > 0) viewModelState.value = viewModelState.value.copy(currentIntroPage = page - 1)
    }

    fun nextWebPortalPage() {
        val page = viewModelState.value.currentWebPortalPage
        // Same bounds as the intro pager, with 7 as the last index.
        if (page < webPortalSize - 1) viewModelState.value = viewModelState.value.copy(currentWebPortalPage = page + 1)
    }

    fun backWebPortalPage() {
        val page = viewModelState.value.currentWebPortalPage
        if (page > 0) viewModelState.value = viewModelState.value.copy(currentWebPortalPage = page - 1)
    }

    fun selectRelay(relay: RelayEntity) {
        // The picked pump is stored before moving on, so ActivatePump can show its name.
        viewModelState.value = viewModelState.value.copy(relayPumping = relay)
        moveToStep(MenuSections.InputPin)
    }

    fun onSearchValue(value: String) {
        // Kept in state so the vehicle search survives leaving the vehicle screen and refilters
        // the list as it changes.
        viewModelState.value = viewModelState.value.copy(searchValue = value)
    }

    fun onSelectVehicle(vehicle: VehicleEntity, context: Context) {
        moveToStep(MenuSections.ActivatePump)
    }

    fun quoteSiteSelect(value: String) {
        sites = value
    }

    fun quoteTankSelect(value: String) {
        tanks = value
    }

    fun quoteFullName(value: String) {
        fullName = value
    }

    fun quoteCompanyName(value: String) {
        company = value
    }

    fun quoteEmail(value: String) {
        email = value
    }

    fun quotePhone(value: String) {
        sPhoneNumber = value
    }

    /** Sends the quote form (fc_api/get-quote), then shows its last step. */
    fun submitQuote() {
        // The result callback given to exec is empty; the move to QuoteDone is made in this method
        // right after the exec call returns.
        exec(LoadingType.Background, { apiService.submitQuite(fullName, company, email, sPhoneNumber, sites, tanks) }, {})
        moveToStep(MenuSections.QuoteDone)
    }
}
