/*
 * Row selection callback that writes its captured site into the shared selected state, ignoring
 * the site argument it receives.
 */
package android.fuelcloud.com.menu.menuview

import android.fuelcloud.databases.LocationEntity

import androidx.compose.runtime.MutableState

internal class NotifyAdminSiteSelected(
    private val selectedSite: MutableState<LocationEntity?>,
    private val site: LocationEntity,
) : Function1<LocationEntity, Unit> {
    override fun invoke(it: LocationEntity) {
        selectedSite.value = site
    }
}
