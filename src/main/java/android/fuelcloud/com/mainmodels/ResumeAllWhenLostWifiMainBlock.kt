/*
 * Clears part of the main view state on the Main thread during a resume-all. If the Activate
 * screen is showing, it also tells the current view model the resume succeeded.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.customs.navigation.ScreenSections

class ResumeAllWhenLostWifiMainBlock(
    private val model: MainViewModel
) {

    fun run() {
        // Every kept field is read from this one snapshot.
        val viewData = model.viewMainState.value
        // Sets the first two fields and the 16th and 17th, keeps all others
        model.viewMainState.value = viewData.copy(
            0,
            "",
            viewData.component3(),
            viewData.component4(),
            viewData.component5(),
            viewData.component6(),
            viewData.component7(),
            viewData.component8(),
            viewData.component9(),
            viewData.component10(),
            viewData.component11(),
            viewData.component12(),
            viewData.component13(),
            viewData.component14(),
            viewData.component15(),
            0,
            false
        )
        // On any other screen, resetting the state is the only effect.
        if (model.currentScreen == ScreenSections.Activate.route) {
            model.appState?.currentViewModel?.resumeSuccess()
        }
    }

}
