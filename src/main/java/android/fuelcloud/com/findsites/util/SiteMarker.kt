/*
 * Wraps one site's LocationModel with a map position, title and snippet so the maps clustering
 * library can place it as a cluster item.
 */
package android.fuelcloud.com.findsites.util

import android.fuelcloud.api.trucksystemmodel.LocationModel
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

data class SiteMarker(
    val itemPosition: LatLng,
    val itemTitle: String,
    val itemSnippet: String,
    var data: LocationModel
) : ClusterItem {
    override fun getPosition(): LatLng {
        return itemPosition
    }

    override fun getTitle(): String {
        return itemTitle
    }

    override fun getSnippet(): String {
        return itemSnippet
    }

    /**
     * Every marker reports the same z-index of zero.
     */
    override fun getZIndex(): Float? {
        return 0.0F
    }
}
