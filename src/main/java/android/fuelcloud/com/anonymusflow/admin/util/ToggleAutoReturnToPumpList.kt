/*
 * Hands the auto-return-to-pump-list toggle to the dashboard view model, passing no value of its
 * own.
 */
package android.fuelcloud.com.anonymusflow.admin.util

import android.fuelcloud.com.anonymusflow.admin.model.AdminDashboardViewModel

suspend fun toggleAutoReturnToPumpList(adminDashboardViewModel: AdminDashboardViewModel) {
    adminDashboardViewModel.toggleAutoReturnToPumpList()
}
