/*
 * Menu action that launches the given launcher with the camera permission name, then collapses the
 * menu by setting the shared expanded state to false.
 */
package android.fuelcloud.com.menu.menuview

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class NotifyAdminCameraClick(
    private val launcherCamera: ManagedActivityResultLauncher<String, Boolean>,
    private val expanded: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        launcherCamera.launch(android.Manifest.permission.CAMERA)
        expanded.value = false
    }
}
