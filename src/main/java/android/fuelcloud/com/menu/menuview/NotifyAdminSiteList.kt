/*
 * Fills the site picker's lazy column with one item per location, a null content type for each,
 * and rows drawn by NotifyAdminSiteItem sharing the selected state.
 */
package android.fuelcloud.com.menu.menuview

import android.fuelcloud.databases.LocationEntity

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class NotifyAdminSiteList(
    private val locations: List<LocationEntity>,
    private val selectedSite: MutableState<LocationEntity?>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(count = locations.size,
            key = null,
            contentType = NotifyAdminSiteContentType(NotifyAdminSiteKeyNull, locations),
            itemContent = { index -> NotifyAdminSiteItem(locations, selectedSite, index) })
    }
}
