/*
 * Content-type function that returns null for every site, so all rows share one type.
 */
package android.fuelcloud.com.menu.menuview

import android.fuelcloud.databases.LocationEntity

internal object NotifyAdminSiteKeyNull : Function1<LocationEntity, Nothing?> {
    override fun invoke(it: LocationEntity): Nothing? =
        null
}
