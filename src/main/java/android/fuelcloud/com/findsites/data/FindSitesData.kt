/*
 * Holds the state of the find-sites screen: loading flag, error code and message, device location,
 * fetched sites and the selected site. showErrorCode turns a nonzero errorCode into a dialog
 * model, siteMaker maps sites to map markers, and isCreateMap and destinationLatLng are derived
 * from currentLocation.
 */
package android.fuelcloud.com.findsites.data

import android.content.Context
import android.fuelcloud.api.trucksystemmodel.LocationModel
import android.fuelcloud.com.alert.DialogModel
import android.fuelcloud.com.alert.createDialogModel
import android.fuelcloud.com.findsites.util.SiteMarker
import android.location.Location
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.android.gms.maps.model.LatLng

data class FindSitesData(
    var isLoading:Boolean = false,
    val errorCode:Int = 0,
    var message:String = "",
    var currentLocation:Location? = null,
    val siteList:List<LocationModel>? = null,
    var isShowList:Boolean = true,
    var selectedSite:LocationModel? = null,
    var productNames:List<String>? = null,
    var isSiteProfilePage:Boolean = false,
    var counterLoadSites:Int = 0
){
    fun showErrorCode(context:Context): DialogModel? {
        // An errorCode of 0 means there is no error, so no dialog is shown.
        return if (errorCode == 0){
            null
        }else{
            createDialogModel(
                context,
                code = errorCode,
                msgCode = message
            )
        }
    }
    /**
     * Rebuilt on every read, so a null siteList gives an empty list.
     */
    val siteMaker : List<SiteMarker>
        get(){
            val result : SnapshotStateList<SiteMarker> = mutableStateListOf()
            siteList?.forEach {
                // Missing coordinates fall back to 0.0, so a site with null lat and lon is placed
                // at (0.0, 0.0).
                val latLng = LatLng(it.location_lat ?: 0.0, it.location_lon ?: 0.0)
                result.add(SiteMarker(latLng,it.name ?: "","",it))
            }
            return result
        }

    val isCreateMap:Boolean
        get() {
            return currentLocation != null
        }
    fun destinationLatLng():LatLng {
        // Built from the device location, not from a site, and gives (0.0, 0.0) when
        // currentLocation is null.
        return LatLng(currentLocation?.latitude ?: 0.0,currentLocation?.longitude ?: 0.0)
    }
}
