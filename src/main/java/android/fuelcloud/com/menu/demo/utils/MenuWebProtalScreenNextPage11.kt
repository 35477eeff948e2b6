/*
 * Moves the web portal pager forward by asking the model to advance, then scrolling to the model's
 * page.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel

import com.google.accompanist.pager.PagerState

internal suspend fun MenuWebProtalScreenNextPage11(
    model: MenuDemoViewModel,
    pagerState: PagerState,
) {
    model.nextWebPortalPage()

    // Reading state after the model call keeps the pager on the model's updated index.
    pagerState.animateScrollToPage(model.viewModelState.value.currentWebPortalPage)
}
