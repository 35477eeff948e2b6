/*
 * Clears the search: it empties the field's text while keeping the rest of the TextFieldValue,
 * reports an empty query to the callback, then hides the keyboard if a controller exists.
 */
package android.fuelcloud.com.anonymusflow.selecttarget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue

class ClearSearchAction(
    private val state: MutableState<TextFieldValue>,
    private val onSearchValue: (query: String) -> Unit,
    private val keyboardController: SoftwareKeyboardController?
) : () -> Unit {
    override fun invoke() {
        state.value = state.value.copy(text = "")
        onSearchValue("")
        keyboardController?.hide()
    }
}
