/*
 * Int version of the one-second countdown tick: a positive countTimer waits a second, drops by one
 * and calls dialogDismiss when it reaches zero, while zero or below returns immediately.
 */
package android.fuelcloud.com.alert

import androidx.compose.runtime.MutableState

internal suspend fun showDialogMessageTimer(
    countTimer: MutableState<Int>,
    dialogDismiss: () -> Unit
) {
    if (countTimer.value <= 0) return
    kotlinx.coroutines.delay(1000L)
    countTimer.value = countTimer.value - 1
    if (countTimer.value <= 0) {
        dialogDismiss()
    }
}
