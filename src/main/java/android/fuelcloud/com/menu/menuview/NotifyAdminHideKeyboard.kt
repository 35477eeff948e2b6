/*
 * Suspend function object that hides the software keyboard; when the controller is null it does
 * nothing.
 */
package android.fuelcloud.com.menu.menuview

import androidx.compose.ui.platform.SoftwareKeyboardController

import kotlinx.coroutines.CoroutineScope

internal class NotifyAdminHideKeyboard(
    private val keyboard: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        keyboard?.hide()
    }
}
