/*
 * Forwards a show-one-pump tap to the dashboard view model, with the flag set to true.
 */
package android.fuelcloud.com.anonymusflow.admin.util

import android.fuelcloud.com.anonymusflow.admin.model.AdminDashboardViewModel

suspend fun showOnePump(adminDashboardViewModel: AdminDashboardViewModel) {
    adminDashboardViewModel.tappedShowOnePump(true)
}
