/*
 * Menu action that launches the given launcher with the external storage read permission name,
 * then collapses the menu by setting the expanded state to false.
 */
package android.fuelcloud.com.menu.menuview

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class NotifyAdminGalleryClick(
    private val launcherGallery: ManagedActivityResultLauncher<String, Boolean>,
    private val expanded: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        launcherGallery.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        expanded.value = false
    }
}
