/*
 * Picks one of three views from the model's state, in a fixed order: the profile of the chosen
 * site, then the list, then the map. If none of these applies, nothing but the background is
 * drawn. A marker tap only selects the site and shows it under the map. A tap on the list or on
 * that card opens the profile. The loading box and the dialogs are drawn over every view. Whenever
 * the list or profile flag changes, the shell's top bar is asked to relabel its right button.
 */
package android.fuelcloud.com.findsites

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.ButtonOnboarding
import android.fuelcloud.com.customs.DialogBoxLoading
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.TextItemPump
import android.fuelcloud.com.findsites.data.FindSitesData
import android.fuelcloud.com.findsites.model.FindSiteViewModel
import android.fuelcloud.com.findsites.util.GoogleMapClustering
import android.fuelcloud.com.findsites.util.SiteListItem
import android.fuelcloud.com.findsites.util.SiteListView
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import org.koin.androidx.compose.koinViewModel

/**
 * Sites of the driver's company around the phone: a map with a marker each, or the list (the top
 * bar's right button switches, and the choice is kept). A chosen site shows its products, "Get fuel"
 * (the pumps list of that site) and directions in the maps app.
 */
@Composable
fun FindSitesScreen(model: FindSiteViewModel = koinViewModel()) {
    val state: FindSitesData = model.viewModelState.value
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize().background(While)) {
        val site = state.selectedSite
        // The order matters: an open profile hides both the list and the map, and the list hides
        // the map. The profile also needs a selected site, otherwise the next branch applies.
        when {
            state.isSiteProfilePage && site != null -> SiteProfile(model, state)
            state.isShowList -> SiteListView(model) { model.onSelectSite(it, true) }
            state.isCreateMap -> {
                // The start position is read only when the state is first remembered; a later
                // change of destinationLatLng does not move the camera.
                val cameraPositionState = rememberCameraPositionState {
                    // Zoom 11 is the start zoom; the user can still zoom with gestures, because
                    // the zoom buttons are turned off below.
                    position = CameraPosition.fromLatLngZoom(state.destinationLatLng(), 11f)
                }
                // The second argument false selects the site without opening its profile, which is
                // why the card below then appears.
                GoogleMapClustering(
                    model, cameraPositionState, MapProperties(), MapUiSettings(zoomControlsEnabled = false)
                ) { marker -> model.onSelectSite(marker.data, false) }
                // A tapped marker shows its site under the map; a tap there opens the site.
                if (site != null) {
                    Column(modifier = Modifier.fillMaxSize()) {
                        Spacer(modifier = Modifier.weight(1f))
                        Box(modifier = Modifier.fillMaxWidth().background(While)) {
                            SiteListItem(site) { model.onSelectSite(site, true) }
                        }
                    }
                }
            }
        }
        // The loading box is drawn under the dialog, so an error stays on top of it.
        if (state.isLoading) DialogBoxLoading()
        (state.showErrorCode(context) ?: model.showErrorCode(context))?.let {
            // Both buttons hide the state's dialog and the model's dialog together, whichever of
            // the two was shown.
            ShowDialogByModals(it, { model.hideDialog(); model.hideLoading() }, { model.hideDialog(); model.hideLoading() })
        }
    }
    // The right button names the other view, so it follows each switch.
    LaunchedEffect(state.isShowList, state.isSiteProfilePage) {
        // The shell reads isShowList from the current view model, so this has to run after the
        // state has changed.
        FuelCloudApp.instance.appState?.mainViewModel?.updateButtonRight()
    }
}

@Composable
private fun SiteProfile(model: FindSiteViewModel, state: FindSitesData) {
    // With no selected site the profile draws nothing.
    val site = state.selectedSite ?: return
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            // The empty click handler keeps the header row from opening the profile again.
            SiteListItem(site) {}
            PostListDivider()
            Column(modifier = Modifier.padding(dimensionResource(R.dimen._16sdp))) {
                TextItemPump(
                    text = stringResource(R.string.products_at_site),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = dimensionResource(R.dimen.s14sp).value.sp,
                    textColor = FCMainColor
                )
            }
        }
        // A null product list shows only the heading and the buttons.
        items(state.productNames ?: emptyList()) { name ->
            Column(modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._4sdp))) {
                TextItemPump(text = name)
            }
        }
        item {
            Column(modifier = Modifier.padding(dimensionResource(R.dimen._16sdp))) {
                // Get fuel uses the filled button and Directions the bordered one, in that order.
                ButtonOnboarding(isBorder = false, text = stringResource(R.string.get_fuel)) { model.onGetFuel() }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen._12sdp)))
                ButtonOnboarding(isBorder = true, text = stringResource(R.string.directions)) { model.onDirections() }
            }
        }
    }
}
