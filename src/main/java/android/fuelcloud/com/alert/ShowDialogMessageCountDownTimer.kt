/*
 * Performs a single one-second countdown tick on a Long timer state. For example, 3 becomes 2,
 * while 1 becomes 0 and triggers dialogDismiss; a value already at or below zero returns at once.
 */
package android.fuelcloud.com.alert

import androidx.compose.runtime.MutableState

internal suspend fun showDialogMessageCountDownTimer(
    timer: MutableState<Long>,
    dialogDismiss: () -> Unit
) {
    if (timer.value <= 0L) return
    kotlinx.coroutines.delay(1000L)
    timer.value = timer.value - 1L
    if (timer.value <= 0L) {
        dialogDismiss()
    }
}
