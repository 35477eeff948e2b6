/*
 * Focuses the given field and then shows the soft keyboard; if the controller is null, only the
 * keyboard step is skipped.
 */
package android.fuelcloud.com.applogin.login.model

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

internal fun showKeyBoard(
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?
) {
    // open key board
    focusRequester.requestFocus()
    keyboardController?.show()
}
