/*
 * Adds a button-role clickable to a modifier, and the debounced pump-row action handles the click.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

internal class MenuPumpInUseTimeClickModifier(
    private val timeClick: Long,
    private val menuDemoViewModel: MenuDemoViewModel,
) {

    /**
     * A new action object is built on each composition. This loses no timing, because the
     * last-click time lives in the shared mLastClickTime.
     */
    @Composable
    operator fun invoke(modifier: Modifier) = modifier
        .clickable(
            role = Role.Button,
            onClick = MenuPumpInUseTimeClickAction(
                timeClick,
                menuDemoViewModel,
            ),
        )
}
