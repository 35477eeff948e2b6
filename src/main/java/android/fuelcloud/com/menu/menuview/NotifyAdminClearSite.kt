/*
 * Clear action for the site picker: calls the apply callback with null.
 */
package android.fuelcloud.com.menu.menuview

import android.fuelcloud.databases.LocationEntity

internal class NotifyAdminClearSite(
    private val onApply: (LocationEntity?) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onApply.invoke(null)
    }
}
