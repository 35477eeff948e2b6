package android.fuelcloud.com.menu.menuview

import android.fuelcloud.databases.LocationEntity

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance

internal class NotifyAdminSiteList(
    private val locations: List<LocationEntity>,
    private val selectedSite: MutableState<LocationEntity?>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // With no keys, rows are identified by position, and every row gets a null content type.
        lazyColumn.items(count = locations.size,
            key = null,
            contentType = NotifyAdminSiteContentType(NotifyAdminSiteKeyNull, locations),
            itemContent = composableLambdaInstance(-632812321,
                true,
                NotifyAdminSiteItem(locations, selectedSite)))
    }
}
