/*
 * Clears the search input by blanking the text field's text with copy, which keeps the other
 * TextFieldValue fields, and then reports an empty search value to the view model.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class MenuSelectVehicleClearLambda(
    private val textState: MutableState<TextFieldValue>,
    private val menuDemoViewModel: MenuDemoViewModel
) : () -> Unit {
    override fun invoke() {
        textState.value = textState.value.copy(text = "")
        // Keeps the view model's search in step with the now-empty field.
        menuDemoViewModel.onSearchValue("")
    }
}
