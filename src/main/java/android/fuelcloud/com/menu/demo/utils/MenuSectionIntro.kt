/*
 * Runs the demo menu's intro walkthrough as a pager that the user cannot swipe, with the visible
 * page following the view model's currentIntroPage. Each button first changes the index through
 * the view model, then animates the pager to the new index inside a coroutine, so the view model
 * holds the page and the pager only mirrors it. The same index picks the top bar, the header style
 * and the bottom action row. The mobile-app intro page leaves the walkthrough by moving the demo
 * to the pump selection step.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.pumping.utils.PumpingButton
import android.fuelcloud.com.customs.ViewHeader
import android.fuelcloud.com.mainmodels.BarUIState
import android.fuelcloud.com.menu.demo.MenuSections
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.fontApp
import android.fuelcloud.com.theme.textColorFill
import android.fuelcloud.com.theme.`while` as while_
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch

/**
 * The opt-in is needed because the accompanist pager APIs used here are marked experimental.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun MenuSectionIntroScreen(menuDemoViewModel: MenuDemoViewModel) {
    // The pager position is kept apart from the view model and changes only when the handlers
    // below scroll it to the view model's index after each page change.
    val pagerState = rememberPagerState()
    // animateScrollToPage is a suspend function, so the handlers need a scope. This scope is tied
    // to the composition and is cancelled when the screen leaves it, which stops any running
    // animation.
    val coroutineScope = rememberCoroutineScope()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(while_),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The back icon appears only past page 0. Both top-bar variants exit the demo flow
            // from the nav button.
            if (menuDemoViewModel.viewModelState.value.currentIntroPage != 0) {
                MenuDemoTopBarView(
                    topIconSrc = {
                        coroutineScope.launch {
                            // The view model steps back before the index is read on the next line,
                            // so the pager targets the page the view model now reports. Swapping
                            // the two lines would scroll to the page being left.
                            menuDemoViewModel.backIntroPage()
                            pagerState.animateScrollToPage(menuDemoViewModel.viewModelState.value.currentIntroPage)
                        }
                    },
                    navClick = {
                        menuDemoViewModel.exitDemoFlow()
                    }
                )
            } else {
                MenuDemoTopBarView(
                    navClick = {
                        menuDemoViewModel.exitDemoFlow()
                    }
                )
            }
            // The header follows the index. Page 0 gives the intro bar, page 4 gives an overview
            // bar titled with the mobile_app string, and any other page gives an untitled overview
            // bar. For example, index 2 yields BarUIState.Overview().
            ViewHeader(
                barState = when {
                    menuDemoViewModel.viewModelState.value.currentIntroPage == 0 -> {
                        BarUIState.Intro()
                    }

                    menuDemoViewModel.viewModelState.value.currentIntroPage == 4 -> {
                        BarUIState.Overview(R.string.mobile_app)
                    }

                    else -> BarUIState.Overview()
                },
                {}
            ) {

            }
            // weight(1F) makes this column take whatever height is left between the header and the
            // bottom action row, and the pager is centred inside it.
            Column(
                modifier = Modifier
                    .weight(1F)
                    .padding(dimensionResource(id = R.dimen._16sdp)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The page count comes from introSize. Swiping is turned off so the pager cannot
                // drift away from the view model's index, which means only the buttons change the
                // page.
                HorizontalPager(
                    count = menuDemoViewModel.introSize,
                    state = pagerState,
                    userScrollEnabled = false,
                    content = { page -> MenuSectionIntroPage(page) },
                )
            }
            // The bottom action row is chosen by matching the current index against the
            // MenuIntroState page values. An index that matches none of them gets no bottom row at
            // all.
            when (menuDemoViewModel.viewModelState.value.currentIntroPage) {
                MenuIntroState.Intro.page -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(darkColor)
                            .padding(dimensionResource(id = R.dimen._16sdp)),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // On the intro page the ready button advances one page and then scrolls
                        // the pager to the updated index.
                        PumpingButton(
                            verticalMargin = R.dimen._56sdp,
                            modifier = Modifier.weight(1F),
                            text = stringResource(id = R.string.iamready),
                            textColor = textColorFill,
                            buttonColor = while_,
                            onClick = {
                                coroutineScope.launch {
                                    // nextIntroPage must run before the index is read on the next
                                    // line, otherwise the pager would animate to the current page.
                                    menuDemoViewModel.nextIntroPage()
                                    pagerState.animateScrollToPage(menuDemoViewModel.viewModelState.value.currentIntroPage)

                                }
                            }
                        )
                    }
                }

                // The Money and Data pages share a single Continue row, and both advance the
                // walkthrough the same way.
                MenuIntroState.Money.page, MenuIntroState.Data.page -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(darkColor)
                            .padding(dimensionResource(id = R.dimen._16sdp)),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        PumpingButton(
                            verticalMargin = R.dimen._56sdp,
                            modifier = Modifier.weight(1F),
                            text = stringResource(id = R.string.Continue),
                            textColor = textColorFill,
                            buttonColor = while_,
                            onClick = {
                                coroutineScope.launch {
                                    // The order is the same as elsewhere: advance the view model
                                    // first, then scroll to the index it now reports.
                                    menuDemoViewModel.nextIntroPage()
                                    pagerState.animateScrollToPage(menuDemoViewModel.viewModelState.value.currentIntroPage)
                                }
                            }
                        )
                    }
                }

                // The Visibility page shows a "next up" label next to a button titled with the
                // mobile_app string, and that button advances to the following page.
                MenuIntroState.Visibility.page -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(darkColor)
                            .padding(dimensionResource(id = R.dimen._16sdp)),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A colon is appended to the localized label. The font size takes the raw
                        // number of the s16sp dimension and reads it as sp, so it uses the
                        // resource's numeric value rather than a density conversion.
                        Text(
                            text = stringResource(R.string.next_up) + ":", modifier = Modifier
                                .padding(
                                    start = dimensionResource(id = R.dimen._16sdp),
                                    top = 0.dp,
                                    end = dimensionResource(
                                        id = R.dimen._32sdp
                                    ),
                                    bottom = 0.dp
                                ), color = while_,
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                fontSize = dimensionResource(id = R.dimen.s16sp).value.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = fontApp,
                                textAlign = TextAlign.Center
                            )
                        )
                        // The button takes the remaining row width through weight(1F).
                        // onItemSelect uses the same advance-then-scroll sequence as the other
                        // pages.
                        MenuRightBottomButton(
                            verticalMargin = R.dimen._56sdp,
                            modifier = Modifier.weight(1F),
                            itemTitle = stringResource(id = R.string.mobile_app),
                            defaultColor = textColorFill,
                            selectColor = while_,
                            onItemSelect = {
                                coroutineScope.launch {
                                    menuDemoViewModel.nextIntroPage()
                                    pagerState.animateScrollToPage(menuDemoViewModel.viewModelState.value.currentIntroPage)
                                }
                            }
                        )
                    }
                }

                // On the mobile-app intro page the walkthrough ends.
                MenuIntroState.MobileAppIntro.page -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(darkColor)
                            .padding(dimensionResource(id = R.dimen._16sdp)),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This button neither changes the intro index nor scrolls the pager. It
                        // moves the demo to MenuSections.SelectPump instead.
                        PumpingButton(
                            id = 300,
                            verticalMargin = R.dimen._56sdp,
                            modifier = Modifier.weight(1F),
                            text = stringResource(id = R.string.start_demo_app),
                            textColor = textColorFill,
                            buttonColor = while_,
                            onClick = {
                                menuDemoViewModel.moveToStep(MenuSections.SelectPump)
                            }
                        )
                    }
                }
            }
        }
    }
}
