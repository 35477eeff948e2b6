/*
 * Customises how the cluster manager draws markers. Any group of two or more items is drawn as a
 * blue cluster, and a lone item gets one of two drawable icons, chosen by whether its site data
 * has a network. The library calls these hooks while rendering. The icon drawable is drawn into a
 * bitmap because marker options take a BitmapDescriptor, not a Drawable.
 */
package android.fuelcloud.com.findsites.util

import android.content.Context
import android.fuelcloud.com.R
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

class MarkerClusterRender(
    val context: Context, val googleMap: GoogleMap,
    clusterManager: ClusterManager<ClusterItem?>
) :
    DefaultClusterRenderer<ClusterItem?>(context, googleMap, clusterManager) {
    override fun shouldRenderAsCluster(cluster: Cluster<ClusterItem?>): Boolean {
        // Two nearby sites already merge into one bubble, while a single item shows its own icon.
        return cluster.size > 1
    }

    /**
     * Every cluster bubble gets the same colour, whatever its size.
     */
    override fun getColor(clusterSize: Int): Int {
        return Color.BLUE
    }

    private val mContext: Context

    /**
     * The cast expects every item added to the manager to be a SiteMarker; a non-null network
     * selects the network icon, and otherwise the plain site icon is used.
     */
    override fun onBeforeClusterItemRendered(item: ClusterItem, markerOptions: MarkerOptions) {
        val drawable =
            if ((item as SiteMarker).data.network != null) AppCompatResources.getDrawable(
                mContext,
                R.drawable.ic_mark_network
            ) else AppCompatResources.getDrawable(
                mContext,
                R.drawable.ic_mark_site
            )
        // Sized to the drawable's intrinsic dimensions, so the marker keeps the resource's
        // declared size.
        val bitmap = Bitmap.createBitmap(
            drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // A drawable's bounds are empty until set, so without this line draw would paint nothing
        // onto the bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        val icon = BitmapDescriptorFactory.fromBitmap(bitmap)
        markerOptions.icon(icon)
    }

    init {
        mContext = context
    }
}
