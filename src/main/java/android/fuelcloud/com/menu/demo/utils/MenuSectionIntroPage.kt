/*
 * Renders one page of the menu intro pager. The page index is matched against the page value of
 * each MenuIntroState entry, and the matching entry's image, title and message resources go to
 * MenuOverviewContent. An index that matches no entry renders nothing.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.R

import androidx.compose.runtime.Composable

import com.google.accompanist.pager.PagerScope

@Composable
fun PagerScope.MenuSectionIntroPage(page: Int){
    when(page){
        // On-screen order comes from the MenuIntroState page values, not from the order of these
        // branches. If two entries shared a page value, the branch listed first would win.
        MenuIntroState.Intro.page -> {
            MenuOverviewContent(
                imageId = R.drawable.ic_intro,
                titleId = R.string.intro_title,
                contentId = R.string.tour_welcome_message
            )
        }
        MenuIntroState.Money.page -> {
            MenuOverviewContent(
                imageId = R.drawable.ic_overiew_money,
                titleId = R.string.info_ov_1_title,
                contentId = R.string.info_ov_1_msg
            )
        }
        MenuIntroState.Data.page -> {
            MenuOverviewContent(
                imageId = R.drawable.ic_overiew_data,
                titleId = R.string.info_ov_2_title,
                contentId = R.string.info_ov_2_msg
            )
        }
        MenuIntroState.Visibility.page -> {
            MenuOverviewContent(
                imageId = R.drawable.ic_overview_visibilty,
                titleId = R.string.info_ov_3_title,
                contentId = R.string.info_ov_3_msg
            )
        }
        // Adding an intro page needs both a MenuIntroState entry and a branch here, or its index
        // shows a blank page.
        MenuIntroState.MobileAppIntro.page -> {
            MenuOverviewContent(
                imageId = R.drawable.ic_mobileapp_intro,
                titleId = R.string.info_mobile_app_title,
                contentId = R.string.info_mobile_app_msg
            )
        }
    }
}
