/*
 * Hosts a demo menu flow as a Compose navigation graph in which every screen shares one view model
 * instance. The composable creates a NavController, stores it on the view model, and opens the
 * graph at the route held in the model's state target. Forward navigation slides screens to the
 * left and back navigation slides them to the right, all over the same duration. The quote screens
 * reuse generic option, text-input and phone views, and their callbacks pass each answer back into
 * the model.
 */
package android.fuelcloud.com.menu.demo

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.supportWideScreen
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import android.fuelcloud.com.menu.demo.utils.MenuInputPhone
import android.fuelcloud.com.menu.demo.utils.MenuInputPin
import android.fuelcloud.com.menu.demo.utils.MenuInputSMS
import android.fuelcloud.com.menu.demo.utils.MenuPumpInUse
import android.fuelcloud.com.menu.demo.utils.MenuPumpNetwork
import android.fuelcloud.com.menu.demo.utils.MenuPumping
import android.fuelcloud.com.menu.demo.utils.MenuQuoteInputView
import android.fuelcloud.com.menu.demo.utils.MenuQuoteOptionsView
import android.fuelcloud.com.menu.demo.utils.MenuQuotePhoneNumberView
import android.fuelcloud.com.menu.demo.utils.MenuSectionIntroScreen
import android.fuelcloud.com.menu.demo.utils.MenuSelectPump
import android.fuelcloud.com.menu.demo.utils.MenuSelectVehicle
import android.fuelcloud.com.menu.demo.utils.MenuActivate
import android.fuelcloud.com.menu.demo.utils.MenuWebProtalScreen
import android.fuelcloud.com.menu.demo.utils.GetQuoteMainView

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import org.koin.androidx.compose.koinViewModel

@Composable
fun MenuDemoScreen(model: MenuDemoViewModel = koinViewModel()) {
    val navController = rememberNavController()
    // rememberNavController keeps one controller across recompositions, so reassigning it on each
    // recomposition leaves the model holding the controller this NavHost uses.
    model.navController = navController
    // One 400 ms value drives all four slide transitions, so enter, exit and their back-stack
    // counterparts stay the same length.
    val durationMillis = 400

    Surface(modifier = Modifier.supportWideScreen()) {
        // The second argument is the start destination, read from the model's current target
        // section, so the flow opens on whichever section that state names.
        NavHost(
            navController,
            model.viewModelState.value.targetState.route,
            enterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(durationMillis)) },
            exitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(durationMillis)) },
            popEnterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(durationMillis)) },
            popExitTransition = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(durationMillis)) },
        ) {
            // Every route gets the same model, so values entered on one screen are still there for
            // later screens.
            composable(MenuSections.Intro.route) { MenuSectionIntroScreen(menuDemoViewModel = model) }
            composable(MenuSections.SelectPump.route) { MenuSelectPump(model = model) }
            composable(MenuSections.InputPin.route) { MenuInputPin(model = model) }
            composable(MenuSections.InputPhone.route) { MenuInputPhone(model = model) }
            composable(MenuSections.InputSMS.route) { MenuInputSMS(model = model) }
            composable(MenuSections.SelectVehicle.route) { MenuSelectVehicle(model = model) }
            composable(MenuSections.ActivatePump.route) { MenuActivate(model = model) }
            composable(MenuSections.Pumping.route) { MenuPumping(model = model) }
            composable(MenuSections.PumpInUse.route) { MenuPumpInUse(model = model) }
            composable(MenuSections.PumpNetwork.route) { MenuPumpNetwork(model = model) }
            composable(MenuSections.WebPortal.route) { MenuWebProtalScreen(model = model) }
            // Quote section
            composable(MenuSections.QuoteSites.route) {
                // The first two option labels are literal ranges and only the last is a localized
                // string; the list is rebuilt on every recomposition, and a chosen option is
                // handed to quoteSiteSelect.
                MenuQuoteOptionsView(model = model, R.drawable.ic_site_demo, R.string.how_many_sites, mutableListOf("1-5", "6-25", stringResource(R.string.more_than_25)), { model.quoteSiteSelect(it) })
            }
            composable(MenuSections.QuoteTanks.route) {
                // Same option view as the sites question, but with a tank icon, tank-count labels
                // and quoteTankSelect as the callback.
                MenuQuoteOptionsView(model = model, R.drawable.ic_menu_tank, R.string.how_tanks, mutableListOf("1", "2-6", stringResource(R.string.more_than_6)), { model.quoteTankSelect(it) })
            }
            composable(MenuSections.QuoteFullName.route) {
                // The field shows model.fullName and writes edits back through quoteFullName, so
                // the model holds the single copy of the value.
                MenuQuoteInputView(
                    model = model,
                    input = model.fullName,
                    labelInput = stringResource(R.string.your_fname),
                    placeHolder = stringResource(R.string.enter_fname),
                    updateInput = { model.quoteFullName(it) }
                )
            }
            composable(MenuSections.QuoteSCompany.route) {
                // Same pattern as the full-name step, bound to model.company and quoteCompanyName.
                MenuQuoteInputView(
                    model = model,
                    input = model.company,
                    labelInput = stringResource(R.string.com_name),
                    placeHolder = stringResource(R.string.enter_company),
                    updateInput = { model.quoteCompanyName(it) }
                )
            }
            composable(MenuSections.QuoteEmail.route) {
                // Only this input sets allCaps to true; the other quote inputs keep the view's
                // default.
                MenuQuoteInputView(
                    model = model,
                    allCaps = true,
                    input = model.email,
                    labelInput = stringResource(R.string.email_add),
                    placeHolder = stringResource(R.string.enter_email),
                    updateInput = { model.quoteEmail(it) }
                )
            }
            composable(MenuSections.QuotePhone.route) {
                // The phone view gets model.sPhoneNumber as its country argument, and its
                // country-code callback goes to quotePhone.
                MenuQuotePhoneNumberView(model = model, country = model.sPhoneNumber, updateCountryCode = { model.quotePhone(it) })
            }
            composable(MenuSections.QuoteDone.route) {
                // The last quote step shows the summary view, which reads its data from the shared
                // model.
                GetQuoteMainView(model = model)
            }

        }
    }
}
