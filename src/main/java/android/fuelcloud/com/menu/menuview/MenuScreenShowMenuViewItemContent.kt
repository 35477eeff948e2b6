/*
 * Composable that draws one menu entry inside a lazy list as a button built from the entry's icon,
 * colours and arrow image, followed by a fixed vertical gap.
 */
package android.fuelcloud.com.menu.menuview

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.textToFillRite
import android.fuelcloud.com.menu.menuview.models.ItemMenu
import android.fuelcloud.com.menu.menuview.viewmodel.MenuViewModel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

@Composable
internal fun LazyItemScope.MenuScreenShowMenuViewItemContent(
    item: ItemMenu,
    menuViewModel: MenuViewModel,
    context: Context,
) {
    ItemMenuButton(
        icon = item.icon,
        title = stringResource(item.text).textToFillRite(),
        textColor = item.textColor,
        backGroundColor = item.background,
        imgArrow = item.imgArrow,
        onClickItemButton = MenuScreenShowMenuViewItemClick(menuViewModel, item, context)
    )
    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._8sdp)))
}
