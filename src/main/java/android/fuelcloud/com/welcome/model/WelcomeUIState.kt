/*
 * Carries the welcome flow's target screen and a counter; toUiState copies it with the counter
 * reset to zero.
 */
package android.fuelcloud.com.welcome.model

import android.fuelcloud.com.customs.navigation.Screen

data class WelcomeUIState(
    val screenLoading: Screen,
    val countShow:Int = 0
) {

    fun toUiState(): WelcomeUIState {
        return WelcomeUIState(
            screenLoading,
            0
        )
    }
}
