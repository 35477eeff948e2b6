/*
 * Builds the app's navigation graph as a Compose NavHost that maps each ScreenSections route to
 * one screen composable, plus a helper that measures a route's time on screen with a Firebase
 * Performance trace and frame metrics. AnimatedApp takes its NavController from FCAppState, so
 * navigation calls made through that shared controller decide which registered destination is
 * composed. By default a forward navigation slides the new screen in from the right over 300 ms,
 * and back navigation reverses this. LaunchTracing stands apart from the graph: a caller passes
 * its route, the trace starts on entry and stops when that route leaves composition or changes.
 */
package android.fuelcloud.com.customs.navigation

import android.app.Activity
import android.fuelcloud.utils.DebugLog
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.google.firebase.perf.application.FrameMetricsRecorder
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.util.ScreenTraceUtil

// Records a Firebase screen trace with frame counters while the route is on screen.
@Composable
fun LaunchTracing(route: String) {
    // The caller must be composed under an Activity context, because the unchecked cast throws if
    // LocalContext is any other Context.
    val activity = LocalContext.current as Activity
    // Keying on route means a change of route disposes the old effect, stopping its trace, before
    // a new trace starts, while recompositions with the same route keep the running trace.
    DisposableEffect(key1 = route) {
        // The trace name is the fixed prefix "_st_" followed by the route text, so each route gets
        // its own trace name.
        val trace = Trace.create("_st_$route")
        val traceFrames = FrameMetricsRecorder(activity)
        // The trace starts before the frame recorder, so every frame the recorder counts falls
        // inside the trace's time span.
        trace.start()
        traceFrames.start()
        onDispose {
            // Stopping the recorder yields an optional result; frame counters are attached only
            // when it holds data, and otherwise an error is logged.
            val optional = traceFrames.stop()
            if (optional.isAvailable) {
                ScreenTraceUtil.addFrameCounters(trace, optional.get())
            } else {
                DebugLog.e("TRACING Unable to record trace for '$route'")
            }
            // The trace is stopped in both branches and only after the counters are attached, so
            // the counters are recorded with it.
            trace.stop()
        }
    }
}

/**
 * Hosts every destination in one NavHost, starting at the Welcome route unless the caller passes
 * another start route; the modifier is applied only to the host, not to the screens.
 */
@Composable
fun AnimatedApp(
    appState: FCAppState,
    startDestination: String = ScreenSections.Welcome.route,
    modifier: Modifier = Modifier,
) {
    // The transitions hold for all destinations that don't override them: forward enter and exit
    // move content leftwards, so the new screen comes from the right and the old one leaves to the
    // left, and the pop pair moves rightwards so back navigation mirrors it.
    NavHost(
        navController = appState.navController,
        startDestination = startDestination,
        modifier = modifier,
        enterTransition = {
            slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(300))
        },
        exitTransition = {
            slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(300))
        },
        popEnterTransition = {
            slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(300))
        },
        popExitTransition = {
            slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(300))
        }
    ) {
        // Each destination receives a fresh Modifier rather than the host modifier, so sizing or
        // padding passed to AnimatedApp does not reach the screens.
        composable(route = ScreenSections.PumpsList.route) { PumpsListAnimatedScreen(Modifier) }
        composable(route = ScreenSections.ProductList.route) { ProductListAnimatedScreen(Modifier) }
        composable(route = ScreenSections.Authorize.route) { AuthorizeAnimatedScreen(Modifier) }
        composable(route = ScreenSections.SelectTarget.route) {
            SelectTargetAnimatedScreen(Modifier)
        }
        composable(route = ScreenSections.Additional.route) { AdditionalAnimatedScreen(Modifier) }
        // Welcome is the default start destination, so it is the first screen composed when no
        // other start route is given.
        composable(route = ScreenSections.Welcome.route) { WelcomeAnimatedScreen(Modifier) }
        composable(route = ScreenSections.Activate.route) { ActivateAnimatedScreen(Modifier) }
        composable(route = ScreenSections.Pumping.route) { PumpingAnimatedScreen(Modifier) }
        composable(route = ScreenSections.PumpingNetwork.route) {
            PumpingNetworkAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.Summary.route) { Summary(Modifier) }
        composable(route = ScreenSections.PumpInUse.route) { PumpInUseAnimatedScreen(Modifier) }
        // Login overrides only enter and exit, so it slides in from the left and out to the left,
        // while back navigation into or out of it still uses the host's pop transitions.
        composable(
            route = ScreenSections.Login.route,
            enterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Right,
                    tween(300)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Left,
                    tween(300)
                )
            }
        ) {
            LoginAnimatedScreen(Modifier)
        }
        composable(route = ScreenSections.AdminDashboard.route) {
            AdminDashboardAnimatedScreen(
                Modifier
            )
        }

        composable(route = ScreenSections.Menu.route) { MenuAnimatedScreen(Modifier) }
        composable(route = ScreenSections.Setting.route) { SettingAnimatedScreen(Modifier) }
        composable(route = ScreenSections.Restrictions.route) {
            RestrictionsAnimatedScreen(
                Modifier
            )
        }
        // The TransactionHistory route renders the complete-quantity transactions screen, so the
        // route name and the screen name differ here.
        composable(route = ScreenSections.TransactionHistory.route) {
            TransactionsCompleteQuantityAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.TransactionsSummary.route) {
            TransactionsSummaryAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.TransactionsBulkDeliverySummary.route) {
            TransactionBulkDeliverySummaryAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.TransactionsShiftSummary.route) {
            TransactionShiftSummaryAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.Dashboard.route) {
            DashboardAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.BulkDeliverySelectTank.route) {
            BulkDeliverySelectTankAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.BulkDeliveryDetail.route) {
            BulkDeliveryDetailAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.BulkDeliverySummary.route) {
            BulkDeliverySummaryAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.SelectTruck.route) {
            BulkSelectTruckAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.OffloadCompartment.route) {
            OffLoadCompartmentAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.OffloadRegister.route) {
            OffLoadRegisterAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.OffloadSelectTank.route) {
            OffLoadSelectTankAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.OffloadPumping.route) {
            OffLoadPumpingAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.OffloadSummary.route) {
            OffLoadSummaryAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.LoadCompartment.route) {
            LoadCompartmentAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.LoadProduct.route) {
            LoadProductAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.LoadVolume.route) {
            LoadVolumeAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.LoadSummary.route) {
            LoadSummaryAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.DeliverySite.route) {
            DeliverySiteAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.DeliveryRegister.route) {
            DeliveryRegisterAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.DeliveryProduct.route) {
            DeliveryProductAnimatedScreen(
                Modifier
            )
        }
        composable(route = ScreenSections.FindSites.route) {
            FindSiteAnimatedScreen(
                Modifier
            )
        }
        // MenuDemo is registered like any other destination and has no transition of its own.
        composable(route = ScreenSections.MenuDemo.route) { MenuDemoAnimatedScreen(Modifier) }
        composable(route = ScreenSections.DownloadOS.route) {
            DownloadOSAnimatedScreen(
                Modifier
            )
        }
        // Account uses the same override as Login: it enters from the left and exits to the left,
        // and the host pop transitions still apply when navigating back.
        composable(
            route = ScreenSections.Account.route,
            enterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Right,
                    tween(300)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Left,
                    tween(300)
                )
            }
        ) {
            AccountAnimatedScreen(
                Modifier
            )
        }
    }
}
