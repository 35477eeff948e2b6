package android.fuelcloud.com.menu.menuview

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.textToFillRite
import android.fuelcloud.com.menu.menuview.models.ItemMenu
import android.fuelcloud.com.menu.menuview.viewmodel.MenuViewModel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

/**
 * Lazy-list row for one menu item: the button, then a fixed gap.
 */
internal class MenuScreenShowMenuViewItemContent(
    private val item: ItemMenu,
    private val menuViewModel: MenuViewModel,
    private val context: Context,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing calls only run while a trace is active, so there is no tracing cost
            // otherwise.
            if (isTraceInProgress()) {
                traceEventStart(144895824, changed, -1,
                    "android.fuelcloud.com.menu.menuview.ShowMenuView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MenuScreen.kt:152)")
            }
            // The title is resolved from the item's string resource, then passed through
            // textToFillRite before display.
            ItemMenuButton(
                icon = item.icon,
                title = stringResource(item.text,
                    composer,
                    0).textToFillRite(),
                textColor = item.textColor,
                backGroundColor = item.background,
                imgArrow = item.imgArrow,
                onClickItemButton = MenuScreenShowMenuViewItemClick(menuViewModel,
                    item,
                    context),
                composer,
                0,
                0)
            // An 8sdp gap follows every item, including the last one, so the list ends with
            // trailing space.
            Spacer(modifier = Modifier.height(
                dimensionResource(id = R.dimen._8sdp, composer, 0)),
                composer,
                0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
