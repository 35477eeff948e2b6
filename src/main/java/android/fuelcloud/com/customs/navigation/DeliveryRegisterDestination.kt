package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.deliveryloadflow.DeliveryRegisterScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Destination entry point; takes the animation scope and back-stack entry and renders
 * DeliveryRegisterScreen.
 */
object DeliveryRegisterDestination {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        DeliveryRegisterScreen()
    }
}
