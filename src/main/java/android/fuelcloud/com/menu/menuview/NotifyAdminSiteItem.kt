package android.fuelcloud.com.menu.menuview

import android.fuelcloud.databases.LocationEntity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class NotifyAdminSiteItem(
    private val items: List<LocationEntity>,
    private val selectedSite: MutableState<LocationEntity?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Mark the scope and index arguments as changed or unchanged
        var dirty = changed
        // If the caller left the scope's state unknown, the composer decides: 0x4 means changed,
        // 0x2 means unchanged.
        if ((changed and 0x6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 0x4 else 0x2)
        }
        // The same applies to index, using 0x20 for changed and 0x10 for unchanged.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // The body is skipped only when the masked bits equal 0x92, meaning nothing changed and
        // skipping is allowed.
        if (composer.shouldExecute((dirty and 0x93) != 0x92, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // index comes from count = locations.size, so it stays in bounds.
            val site = items[index]
            // Selection is compared by id, so another instance with the same id also shows as
            // selected.
            SiteRow(
                site = site,
                isSelected = site.id == selectedSite.value?.id,
                onSelected = NotifyAdminSiteSelected(selectedSite, site),
                composer,
                0x8,
                0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
