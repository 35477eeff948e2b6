/*
 * Moves the web portal pager back by asking the model to step back, then scrolling to the model's
 * page.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel

import com.google.accompanist.pager.PagerState

internal suspend fun MenuWebProtalScreenBackPage(
    model: MenuDemoViewModel,
    pagerState: PagerState,
) {
    model.backWebPortalPage()

    // Reading state after the model call keeps the pager on the model's updated index.
    pagerState.animateScrollToPage(model.viewModelState.value.currentWebPortalPage)
}
