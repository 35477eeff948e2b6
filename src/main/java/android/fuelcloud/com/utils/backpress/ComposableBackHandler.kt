/*
 * Adapts a lambda into an OnBackPressedCallback; onBackPressed must be assigned before a back
 * press.
 */
package android.fuelcloud.com.utils.backpress

import androidx.activity.OnBackPressedCallback

private class ComposableBackHandler(enabled: Boolean) : OnBackPressedCallback(enabled) {
    lateinit var onBackPressed: () -> Unit

    override fun handleOnBackPressed() {
        onBackPressed()
    }
}
