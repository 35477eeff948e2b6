/*
 * Holds the shared pieces the walkthrough is drawn with: page enums for the intro and web-portal
 * pagers, the dark top bar with an optional back arrow and a Close text, a list button with an
 * arrow, the picture-title-message page, and MenuDemoPage, the frame every step sits in.
 * MenuDemoPage takes callbacks and an optional label. A null back hides the arrow, and a null
 * label hides the footer. DemoText turns a dimension resource into the font size, so every text
 * here is sized from resources.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.anonymusflow.pumping.utils.PumpingButton
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.fontApp
import android.fuelcloud.com.theme.textColorFill
import android.fuelcloud.com.theme.`while` as while_
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/** The intro pager's pages. */
enum class MenuIntroState(val page: Int) {
    /**
     * page equals each constant's ordinal, 0 to 4: five pages, the same count as the view model's
     * introSize.
     */
    Intro(0),
    Money(1),
    Data(2),
    Visibility(3),
    MobileAppIntro(4)
}

/** The web portal pager's pages. */
enum class WebPortalSection(val page: Int) {
    /**
     * Eight pages, 0 to 7, matching the view model's webPortalSize of 8.
     */
    Recap(0),
    Transaction(1),
    TankMonitoring(2),
    Reporting(3),
    TaxRefunds(4),
    EasyInstallation(5),
    ConstantConnectivity(6),
    LowCost(7)
}

/**
 * The walkthrough's own bar: a back arrow when [topIconSrc] is given, its title, and the exit.
 */
@Composable
fun MenuDemoTopBarView(topIconSrc: (() -> Unit)? = null, navClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(FCDarkColor)
            .height(dimensionResource(R.dimen._48sdp))
            .padding(horizontal = dimensionResource(R.dimen._12sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The box keeps its 32sdp width even when there is no arrow, so the title starts at the
        // same place on every step.
        Box(modifier = Modifier.width(dimensionResource(R.dimen._32sdp))) {
            // A null topIconSrc draws no arrow; a given one becomes the arrow's click handler.
            topIconSrc?.let {
                Image(
                    painter = painterResource(R.drawable.ic_navigation_back_while_outline),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen._26sdp)).clickable(onClick = it)
                )
            }
        }
        // The title takes the width left over, which pushes Close to the right edge.
        DemoText(stringResource(R.string.FuelCloud_Walkthrough), Modifier.weight(1F), while_, R.dimen.s16sp, FontWeight.SemiBold)
        // clickable comes before padding, so the padded area around Close also reacts to a tap.
        DemoText(
            stringResource(R.string.Close),
            Modifier.clickable(onClick = navClick).padding(dimensionResource(R.dimen._8sdp)),
            while_, R.dimen.s14sp, FontWeight.SemiBold
        )
    }
}

/** A footer button that names what comes next, with an arrow at its right. */
@Composable
fun MenuRightBottomButton(
    verticalMargin: Int,
    modifier: Modifier = Modifier,
    itemTitle: String,
    defaultColor: Color,
    selectColor: Color,
    onItemSelect: () -> Unit,
) {
    // verticalMargin is a dimension resource id used as the least height. selectColor fills the
    // button, and defaultColor colours its text.
    Button(
        onClick = onItemSelect,
        modifier = modifier.defaultMinSize(minHeight = dimensionResource(verticalMargin)),
        shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp)),
        colors = ButtonDefaults.buttonColors(backgroundColor = selectColor, contentColor = defaultColor),
    ) {
        // The text's weight leaves the arrow its own 16sdp at the right end.
        DemoText(itemTitle, Modifier.weight(1F), defaultColor, R.dimen.s16sp, FontWeight.SemiBold)
        Image(
            painter = painterResource(R.drawable.ic_arrow_white_blue_dark_right),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._16sdp))
        )
    }
}

/** A page of the walkthrough: a picture, a title and a message. */
@Composable
fun MenuOverviewContent(imageId: Int, titleId: Int, contentId: Int) {
    // Centred column, used for the network page and the last quote page.
    Column(
        modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._16sdp)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(imageId),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._136sdp))
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._20sdp)))
        DemoText(stringResource(titleId), Modifier, FCDarkColor, R.dimen.s22sp, FontWeight.Bold, TextAlign.Center)
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._12sdp)))
        DemoText(stringResource(contentId), Modifier, FCDarkColor, R.dimen.s16sp, FontWeight.Normal, TextAlign.Center)
    }
}

/**
 * The frame of a walkthrough step: the bar, the step's content and a dark footer with the button
 * [next] names (none when [next] is null).
 */
@Composable
internal fun MenuDemoPage(
    back: (() -> Unit)?,
    exit: () -> Unit,
    next: String?,
    onNext: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(while_)) {
        MenuDemoTopBarView(topIconSrc = back, navClick = exit)
        // The content column takes all the height left after the bar and footer, which keeps the
        // footer at the bottom however short the content is.
        Column(modifier = Modifier.weight(1F), content = content)
        // With next null the footer row is not drawn at all, as on the pump and vehicle lists and
        // the quote option steps.
        next?.let {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(darkColor)
                    .padding(dimensionResource(id = R.dimen._16sdp))
            ) {
                // The label is next itself, and onNext is called as given, so any check before
                // moving on belongs in the caller's onNext.
                PumpingButton(modifier = Modifier.weight(1F), text = it, textColor = textColorFill, buttonColor = while_, onClick = onNext)
            }
        }
    }
}

@Composable
internal fun DemoText(
    text: String,
    modifier: Modifier,
    color: Color,
    size: Int,
    weight: FontWeight,
    align: TextAlign = TextAlign.Start,
) {
    // size is a dimension resource id whose value becomes the size in sp, for example
    // R.dimen.s16sp for body text.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = align,
        style = TextStyle(fontSize = dimensionResource(size).value.sp, fontWeight = weight, fontFamily = fontApp)
    )
}
