/*
 * Maps a list index to the site at that index and returns the content type computed for it.
 */
package android.fuelcloud.com.menu.menuview

import android.fuelcloud.databases.LocationEntity

internal class NotifyAdminSiteContentType(
    private val contentType: (LocationEntity) -> Nothing?,
    private val items: List<LocationEntity>,
) : Function1<Int, Nothing?> {
    override fun invoke(index: Int): Nothing? =
        contentType.invoke(items[index])
}
