/*
 * Shows a full-screen Google Map in Compose and feeds the view model's site markers into a marker
 * clustering manager. The manager is created the first time a non-null marker list arrives inside
 * MapEffect and is kept in remembered state, so later runs reuse it. Each new marker list replaces
 * the manager's items, attaches a MarkerClusterRender and reclusters. Tapping a single marker
 * hands the SiteMarker to the caller's callback, camera moves can trigger a site reload in the
 * model, and when the Compose camera state stops moving the manager is told the camera is idle so
 * it can recluster.
 */
package android.fuelcloud.com.findsites.util

import android.fuelcloud.com.findsites.model.FindSiteViewModel
import android.fuelcloud.com.utils.distance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings

@Composable
fun GoogleMapClustering(
    model: FindSiteViewModel?,
    cameraPositionState: CameraPositionState,
    mapProperties: MapProperties,
    mapUiSettings: MapUiSettings,
    onTappedSiteMarker: (siteMarker: SiteMarker) -> Unit,
) {
    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        properties = mapProperties,
        uiSettings = mapUiSettings
    ) {
        val context = LocalContext.current
        // Remembered across recompositions so the same ClusterManager persists; it stays null
        // until the first MapEffect run, because the map object is only available there.
        val clusterManagerState =
            remember { mutableStateOf<ClusterManager<ClusterItem?>?>(null) }
        val siteMaker = model?.viewModelState?.value?.siteMaker
        // With no marker list, neither the effect nor the idle handler is set up, so the map shows
        // no markers.
        if (siteMaker != null) {
            // Keyed on the marker list, so the block reruns only when the view model publishes a
            // different list, not on every recomposition.
            MapEffect(siteMaker) { map ->
                if (clusterManagerState.value == null) {
                    clusterManagerState.value = ClusterManager(context, map)
                }
                // Clearing before adding replaces the previous set instead of piling up duplicate
                // markers across reloads.
                clusterManagerState.value?.clearItems()
                clusterManagerState.value?.addItems(siteMaker)
                clusterManagerState.value?.renderer =
                    clusterManagerState.value.let {
                        // A new renderer is built on each run; `it` is non-null here because the
                        // manager was created just above if it was missing.
                        MarkerClusterRender(
                            context, map,
                            it!!
                        )
                    }
                clusterManagerState.value?.cluster()
                clusterManagerState.value?.setAnimation(true)
                // Returning true marks the click as handled, so the map's default marker-click
                // behaviour does not run.
                clusterManagerState.value?.setOnClusterItemClickListener {
                    val marker = it as SiteMarker?
                    marker?.let {
                        try {
                            onTappedSiteMarker(marker)
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        }
                    }
                    return@setOnClusterItemClickListener true
                }
                // Reload the site list once the map has moved far enough from the tracked camera position
                map.setOnCameraMoveListener {
                    // Compares the live map target with the Compose camera state's target and
                    // reloads only when they differ by more than 0.2 as measured by distance.
                    if (map.cameraPosition.target != cameraPositionState.position.target) {
                        if (distance(
                                map.cameraPosition.target.latitude,
                                map.cameraPosition.target.longitude,
                                cameraPositionState.position.target.latitude,
                                cameraPositionState.position.target.longitude
                            ) > 0.2
                        ) {
                            model?.loadUserSiteList()
                        }
                    }
                }
            }
            // Keyed on isMoving, so it runs each time motion starts or stops; only the switch to
            // stopped forwards an idle event to the manager.
            LaunchedEffect(key1 = cameraPositionState.isMoving, block = {
                if (!cameraPositionState.isMoving) {
                    clusterManagerState.value?.onCameraIdle()
                }
            })
        }
    }
}
