/*
 * Counts down 30 seconds in one-second ticks, writing the remaining whole seconds into mTimerSide
 * and setting it to 0 on finish.
 */
package android.fuelcloud.com.anonymusflow.authorize.model

import android.os.CountDownTimer

class SmsCountDownTimer(private val viewModel: AuthorizeViewModel) :
    CountDownTimer(30000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division floors, so 29,400 ms shows 29.
        val seconds = (millisUntilFinished / 1000).toInt()
        viewModel.viewModelState.value = viewModel.viewModelState.value.copy(
            mTimerSide = seconds
        )
    }

    override fun onFinish() {
        viewModel.viewModelState.value = viewModel.viewModelState.value.copy(
            mTimerSide = 0
        )
    }
}
