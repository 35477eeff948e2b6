/*
 * Product list navigation entry: hands the ProductList route to LaunchTracing, then shows
 * ProductListScreen.
 */
package android.fuelcloud.com.customs.navigation

import android.fuelcloud.com.anonymusflow.pumpslist.ProductListScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ProductListAnimatedScreen(modifier: Modifier) {
    LaunchTracing(ScreenSections.ProductList.route)
    ProductListScreen()
}
