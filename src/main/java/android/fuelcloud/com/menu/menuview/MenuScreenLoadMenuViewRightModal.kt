/*
 * Suspend function object that forwards its captured error code to the view model's right modal
 * button handler, ignoring the coroutine scope it receives.
 */
package android.fuelcloud.com.menu.menuview

import android.fuelcloud.com.menu.menuview.viewmodel.MenuViewModel

import kotlinx.coroutines.CoroutineScope

internal class MenuScreenLoadMenuViewRightModal(
    private val menuViewModel: MenuViewModel,
    private val errorCode: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        menuViewModel.handleRightButtonModal(errorCode)
    }
}
