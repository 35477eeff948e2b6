/*
 * Wraps a NavHostController and keeps a map from route strings to BaseViewModel instances, so
 * screens can register their view model under their route and navigation code can find or drop the
 * one for the current destination. The composable getters read the back stack as Compose state, so
 * callers recompose when the route changes. upPress picks between opening Dashboard, plain
 * navigateUp, and resetting an AdditionViewModel step, based on the current route, the previous
 * route and AppSettings flags. rememberFCAppState keeps one instance per controller across
 * recompositions.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.addquestions.model.AdditionViewModel
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.mainmodels.MainViewModel
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.utils.DebugLog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

class FCAppState(val navController: NavHostController) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mainViewModel: MainViewModel


    /**
     * Keys are routes; because keys are Any?, a lookup with a null route just returns null.
     */
    val listViewModel: MutableMap<Any?, BaseViewModel> = mutableMapOf()

    val currentTopBar: ScreenSections
        @Composable
        get() {
            // valueOf throws IllegalArgumentException for any route with no ScreenSections
            // constant of exactly that name, including the "None" fallback unless such a constant
            // exists.
            return ScreenSections.valueOf(currentRoute)
        }

    val currentRoute: String
        @Composable
        get() {
            // Collecting the entry as state makes any composable reading currentRoute recompose on
            // each destination change.
            val navBackStackEntry by navController.currentBackStackEntryAsState()
            return navBackStackEntry?.destination?.route ?: "None"
        }

    val currentViewModel: BaseViewModel?
        get() {
            // Not composable, so it reads the destination once; a null or unregistered route
            // yields null.
            return if (!listViewModel.isEmpty()) listViewModel[navController.currentDestination?.route]
            else null
        }

    fun getViewModel(route: String): BaseViewModel? {
        return if (!listViewModel.isEmpty()) listViewModel[route]
        else null
    }

    fun setCurrentViewModel(key: String, baseViewModel: BaseViewModel) {
        listViewModel[key] = baseViewModel
    }

    fun removeCurrentViewModel() {
        listViewModel.remove(navController.currentDestination?.route)
    }

    fun backHomePage() {
        if (AppSettings.isUserAppLoggedIn()) {
            // Pops everything above the target while keeping it (inclusive=false,
            // saveState=false); if the target is not on the stack, nothing is popped.
            navController.popBackStack(ScreenSections.Dashboard.getRoute(), false, false)
        } else {
            navController.popBackStack(ScreenSections.PumpsList.getRoute(), false, false)
        }
    }

    fun upPress() {
        try {
            val route = navController.previousBackStackEntry?.destination?.route
            DebugLog.e("upPress:" + route)

            // On PumpsList with the checked flag set and no other PumpsList or no entry below,
            // Dashboard is pushed instead of popping, and the current view model stays registered.
            if (currentDestination == "PumpsList" &&
                AppSettings.isCheckLogeed() && (route == "PumpsList" || route == null)
            ) {
                navController.navigate("Dashboard")
                return
            }


            if (route == "Dashboard") {
                AppSettings.setFetchAppSetting(true)
                removeCurrentViewModel()
                navController.navigateUp()
                return
            }

            if (route == "Additional") {
                // Because navigateUp runs first, the following currentViewModel reads the entry
                // of the destination returned to. A missing or other-typed entry makes the cast
                // throw into the catch below.
                removeCurrentViewModel()
                navController.navigateUp()
                //Update step 0
                (currentViewModel as AdditionViewModel).updateStep(0)
                return
            }

            // Default path: drop the view model registered for the screen being left, then pop one
            // entry.
            removeCurrentViewModel()
            navController.navigateUp()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun upPress(route: String) {
        navController.popBackStack(route, false, false)
    }

    val currentDestination: String?
        get() = navController.currentDestination?.route

    fun navigateToScreen(route: String, clearPopUp: String? = null) {
        // With no destination the comparison uses "None", so a request for route "None" is then
        // skipped.
        val routeCompare = navController.currentDestination?.route ?: "None"

        if (route != routeCompare) {
            DebugLog.e("navigateToScreen:" + route)
            try {
                navController.navigate(route) {
                    if (!clearPopUp.isNullOrEmpty()) {
                        // inclusive = true also removes the clearPopUp entry itself, so it is gone
                        // from the stack once the new route is pushed.
                        popUpTo(clearPopUp) {
                            inclusive = true
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun navigateToPumpInUse() {
        if (currentDestination != "PumpInUse") {
            navigateToScreen("PumpInUse")
        }
    }
}

@Composable
fun rememberFCAppState(
    controller: NavHostController = rememberNavController(),
): FCAppState {
    // A new FCAppState, and with it an empty view model map, is created only when the controller
    // instance changes.
    return remember(controller) {
        FCAppState(controller)
    }
}
