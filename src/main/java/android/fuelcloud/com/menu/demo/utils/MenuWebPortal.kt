/*
 * Shows the web portal demo as a pager that only the footer buttons move, with swiping turned off.
 * The current page index lives in the view model state and is read back on every recomposition.
 * Back and Continue each pick a per-page helper and run it in a coroutine with the pager state.
 * Continue on the LowCost page leaves for the quote step instead. Each of the eight ...MainView
 * functions below fills one overview card with its own icon, title and message resources.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.menu.demo.MenuSections
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch

/**
 * The web portal's pages, one at a time: the footer moves to the next page, the last one leads to
 * the quote form; back steps to the previous page, or to the intro from the first.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun MenuWebProtalScreen(model: MenuDemoViewModel) {
    // The pager's initial page comes from the model. remember uses it only on first composition,
    // so coming back to the screen resumes on the stored page.
    val pagerState = rememberPagerState(model.viewModelState.value.currentWebPortalPage)
    val coroutineScope = rememberCoroutineScope()
    // Branching uses the model's page, not pagerState.currentPage.
    val page = model.viewModelState.value.currentWebPortalPage
    // The LowCost page counts as last: its footer reads "get a quote" instead of "Continue".
    val last = page == WebPortalSection.LowCost.page
    MenuDemoPage(
        back = {
            if (page == 0) MenuWebProtalScreenPopToIntro(model)
            else coroutineScope.launch { MenuWebProtalScreenBackPage(model, pagerState) }
        },
        exit = { model.exitDemoFlow() },
        next = stringResource(if (last) R.string.get_a_quote else R.string.Continue),
        onNext = {
            if (last) {
                // From the last page no scroll happens; the flow moves on to the QuoteSites step.
                model.moveToStep(MenuSections.QuoteSites)
            } else coroutineScope.launch {
                // Each page has its own helper. For example, Continue on page 2 runs
                // MenuWebProtalScreenNextPage11. Page 5, or any other index that is not the last,
                // falls to the else helper.
                when (page) {
                    0 -> MenuWebProtalScreenNextPage8(model, pagerState)
                    1 -> MenuWebProtalScreenNextPage10(model, pagerState)
                    2 -> MenuWebProtalScreenNextPage11(model, pagerState)
                    3 -> MenuWebProtalScreenNextPage12(model, pagerState)
                    4 -> MenuWebProtalScreenNextPage13(model, pagerState)
                    else -> MenuWebProtalScreenNextPage14(model, pagerState)
                }
            }
        }
    ) {
        ViewHeader(BarUIState.CustomizeTitle(R.string.web_portal), MenuWebProtalScreenNoOp5, MenuWebProtalScreenNoOp6)
        // The page count follows the WebPortalSection entries. With userScrollEnabled off, a swipe
        // cannot move the pager away from the page the model holds.
        HorizontalPager(count = WebPortalSection.entries.size, state = pagerState, userScrollEnabled = false) {
            MenuWebPortalPage(it)
        }
    }
}

/**
 * Every ...MainView below is a single MenuOverviewContent call; only the drawable, title and
 * message resources differ.
 */
@Composable
fun RecapMainView() = MenuOverviewContent(R.drawable.ic_overview_visibilty, R.string.portal_recap_title, R.string.portal_recap_msg)

@Composable
fun TransactionsMainView() = MenuOverviewContent(R.drawable.ic_list, R.string.portal_transaction_title, R.string.portal_transaction_msg)

@Composable
fun TankMonitoringMainView() = MenuOverviewContent(R.drawable.ic_menu_tank, R.string.portal_tank_title, R.string.portal_tank_msg)

@Composable
fun ReportingMainView() = MenuOverviewContent(R.drawable.ic_overiew_data, R.string.portal_reporting_title, R.string.portal_reporting_msg)

@Composable
fun TaxrefundsMainView() = MenuOverviewContent(R.drawable.ic_overiew_money, R.string.portal_tax_title, R.string.portal_tax_msg)

@Composable
fun EasyInstallationMainView() = MenuOverviewContent(R.drawable.ic_update_firmware, R.string.portal_install_title, R.string.portal_install_msg)

@Composable
fun ConstantConnectivityMainView() = MenuOverviewContent(R.drawable.ic_mark_network, R.string.portal_connect_title, R.string.portal_connect_msg)

@Composable
fun LowCostMainView() = MenuOverviewContent(R.drawable.ic_touch, R.string.portal_cost_title, R.string.portal_cost_msg)
