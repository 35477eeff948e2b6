/*
 * Function0 adapter whose invoke just calls the utility openReportBug with no arguments.
 */
package android.fuelcloud.com.alert

import android.fuelcloud.com.utils.openReportBug

class ShowDialogInstallingOSReportBugLambda : Function0<Unit> {
    override fun invoke() {
        openReportBug()
    }
}
