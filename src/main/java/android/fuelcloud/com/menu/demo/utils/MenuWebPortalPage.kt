/*
 * Composes the web portal section view for a pager page by comparing the index with each
 * WebPortalSection entry's page value. Each view is called without arguments. An index that
 * matches no section composes nothing, and a duplicated page value shows only the first matching
 * view.
 */
package android.fuelcloud.com.menu.demo.utils

import androidx.compose.runtime.Composable

import com.google.accompanist.pager.PagerScope

@Composable
fun PagerScope.MenuWebPortalPage(page: Int){
    when(page){
        WebPortalSection.Recap.page -> {
            RecapMainView()
        }
        WebPortalSection.Transaction.page -> {
            TransactionsMainView()
        }
        WebPortalSection.TankMonitoring.page -> {
            TankMonitoringMainView()
        }
        WebPortalSection.Reporting.page -> {
            ReportingMainView()
        }
        WebPortalSection.TaxRefunds.page -> {
            TaxrefundsMainView()
        }
        WebPortalSection.EasyInstallation.page -> {
            EasyInstallationMainView()
        }
        WebPortalSection.ConstantConnectivity.page -> {
            ConstantConnectivityMainView()
        }
        WebPortalSection.LowCost.page -> {
            LowCostMainView()
        }
    }
}
