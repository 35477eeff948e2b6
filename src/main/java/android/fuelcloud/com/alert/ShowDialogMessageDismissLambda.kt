/*
 * Resets the shared countTimer state to 0 before calling dialogDismiss, so every dismissal through
 * this object clears the counter first.
 */
package android.fuelcloud.com.alert

import androidx.compose.runtime.MutableState

class ShowDialogMessageDismissLambda(
    private val dialogDismiss: () -> Unit,
    private val countTimer: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        countTimer.value = 0
        dialogDismiss()
    }
}
