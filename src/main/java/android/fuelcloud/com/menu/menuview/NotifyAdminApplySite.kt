/*
 * Apply action for the site picker: passes the selected site, read at click time and possibly
 * null, to the apply callback.
 */
package android.fuelcloud.com.menu.menuview

import android.fuelcloud.databases.LocationEntity

import androidx.compose.runtime.MutableState

internal class NotifyAdminApplySite(
    private val onApply: (LocationEntity?) -> Unit,
    private val selectedSite: MutableState<LocationEntity?>,
) : Function0<Unit> {
    override fun invoke() {
        onApply.invoke(selectedSite.value)
    }
}
