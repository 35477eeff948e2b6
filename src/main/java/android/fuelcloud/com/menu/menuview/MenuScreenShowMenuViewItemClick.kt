/*
 * Click callback for one menu entry: each invocation passes the entry's type and the captured
 * context to the view model's item-click handler.
 */
package android.fuelcloud.com.menu.menuview

import android.content.Context
import android.fuelcloud.com.menu.menuview.models.ItemMenu
import android.fuelcloud.com.menu.menuview.viewmodel.MenuViewModel

internal class MenuScreenShowMenuViewItemClick(
    private val menuViewModel: MenuViewModel,
    private val item: ItemMenu,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        menuViewModel.handleClickItemMenu(item.type, context)
    }
}
