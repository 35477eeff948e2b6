/*
 * Forwards a put-screen-to-sleep tap to the dashboard view model, passing true as the flag.
 */
package android.fuelcloud.com.anonymusflow.admin.util

import android.fuelcloud.com.anonymusflow.admin.model.AdminDashboardViewModel

suspend fun putScreenToSleep(adminDashboardViewModel: AdminDashboardViewModel) {
    adminDashboardViewModel.tappedShowPutScreenToSleep(true)
}
