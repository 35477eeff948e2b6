/*
 * Passes the text field's current contents, trimmed of surrounding whitespace, to rightApply;
 * textState is read at click time, not at construction.
 */
package android.fuelcloud.com.alert

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class ShowDialogChangeServerSubmitLambda(
    private val rightApply: (String) -> Unit,
    private val textState: MutableState<TextFieldValue>
) : Function0 <Unit>{
    override fun invoke() {
        rightApply(textState.value.text.trim())
    }
}
