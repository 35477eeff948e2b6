package android.fuelcloud.com.alert

import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.delay

// Counts a single second down and dismisses the dialog once the timer runs out.
internal suspend fun runTimeoutCountdown(timerState: MutableIntState, dialogDismiss: () -> Unit) {
    // At or below zero, return at once with no delay and no dismiss call.
    if (timerState.intValue <= 0) {
        return
    }
    delay(1000L)
    timerState.intValue -= 1
    if (timerState.intValue <= 0) {
        dialogDismiss()
    }
}
