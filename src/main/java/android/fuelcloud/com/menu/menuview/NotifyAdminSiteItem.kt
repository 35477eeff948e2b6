/*
 * Composable that draws the site at the given index as a row, marked selected when its id equals
 * the selected site's id, whose selection callback stores that site.
 */
package android.fuelcloud.com.menu.menuview

import android.fuelcloud.databases.LocationEntity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.NotifyAdminSiteItem(
    items: List<LocationEntity>,
    selectedSite: MutableState<LocationEntity?>,
    index: Int,
) {
    val site = items[index]
    SiteRow(
        site = site,
        isSelected = site.id == selectedSite.value?.id,
        onSelected = NotifyAdminSiteSelected(selectedSite, site)
    )
}
