/*
 * Wraps a dialog message as a lazy-list builder: invoking it with a LazyListScope adds one item
 * that renders ShowDialogMessageItem with the model, the Int countdown state and the dismiss
 * callback.
 */
package android.fuelcloud.com.alert

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class ShowDialogMessageContent(
    private val dialogModel: DialogModel,
    private val countTimer: MutableState<Int>,
    private val dialogDismiss: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            ShowDialogMessageItem(dialogModel, countTimer, dialogDismiss)
        }
    }
}
