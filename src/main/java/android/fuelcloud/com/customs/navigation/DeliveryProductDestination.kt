package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.deliveryloadflow.DeliveryProductScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Destination entry point; takes the animation scope and back-stack entry and renders
 * DeliveryProductScreen.
 */
object DeliveryProductDestination {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        DeliveryProductScreen()
    }
}
