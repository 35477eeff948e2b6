/*
 * Renders the app's top bar from plain parameters. It has a 56sdp row with two equal-width side
 * slots and a centre group, plus an optional notification strip below. Each element has its own
 * condition: the left button needs showICBack and a non-zero icon, the offline badge needs both
 * isOffline and buttonRightModel.isShowOfflineMode, the right button needs
 * buttonRightModel.isShow, and the strip needs a non-empty notificationModel. Clicks go only to
 * onClickLeft and onClickRight.
 */
package android.fuelcloud.com.customs

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.Color
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.Red
import android.fuelcloud.com.theme.While
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * The app's top bar: the left icon ([iconLeftDraw], shown when [showICBack]), the logo ([titleData]) or
 * the title [titleBar], the right button of [buttonRightModel], an offline flag and a notification line
 * ([notificationModel], none when empty) under the bar.
 */
@Composable
fun ViewMenuBar(
    iconLeftDraw: Int,
    onClickLeft: () -> Unit,
    onClickRight: () -> Unit,
    isOffline: Boolean,
    notificationModel: String,
    showICBack: Boolean,
    titleData: Boolean,
    buttonRightModel: ButtonRightModel,
    backgroundColor: Color,
    titleBar: String,
) {
    // backgroundColor paints the bar and is also the text colour of the notification strip, so the
    // two stay matched.
    Column(modifier = Modifier.fillMaxWidth().background(backgroundColor)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen._56sdp))
                .padding(horizontal = dimensionResource(R.dimen._12sdp)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Both side slots are 88sdp wide, so the centre group stays centred even when a slot
            // is empty.
            Box(modifier = Modifier.width(dimensionResource(R.dimen._88sdp))) {
                // An icon id of 0 leaves the slot empty even when showICBack is true.
                if (showICBack && iconLeftDraw != 0) BarMenuButton(iconLeftDraw, onClickButton = onClickLeft)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // When titleData is true, the launcher foreground image is shown at 32sdp and
                // titleBar is ignored. When it is false, titleBar is shown as While text.
                if (titleData) {
                    Image(
                        painter = painterResource(R.drawable.ic_launcher_foreground),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen._32sdp))
                    )
                } else {
                    Text(
                        text = titleBar,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = While,
                            fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontApp
                        )
                    )
                }
                // The badge sits inside the centre group after the logo or title, so showing it
                // widens that group.
                if (isOffline && buttonRightModel.isShowOfflineMode) {
                    Spacer(Modifier.width(dimensionResource(R.dimen._8sdp)))
                    Text(
                        text = stringResource(R.string.Offline),
                        modifier = Modifier
                            .background(Red, RoundedCornerShape(dimensionResource(R.dimen._4sdp)))
                            .padding(horizontal = dimensionResource(R.dimen._4sdp)),
                        style = TextStyle(color = While, fontSize = dimensionResource(R.dimen.s12sp).value.sp, fontFamily = FontApp)
                    )
                }
            }
            Box(modifier = Modifier.width(dimensionResource(R.dimen._88sdp)), contentAlignment = Alignment.CenterEnd) {
                // The pill's look comes from buttonRightModel's colours, text resource and
                // text-size resource, and its border is half of the 2sdp dimension. clickable
                // comes after background and border but before padding, so the whole drawn pill
                // responds to taps.
                if (buttonRightModel.isShow) {
                    Row(
                        modifier = Modifier
                            .background(buttonRightModel.colorBackground, RoundedCornerShape(dimensionResource(R.dimen._6sdp)))
                            .border(dimensionResource(R.dimen._2sdp) / 2, buttonRightModel.colorBorder, RoundedCornerShape(dimensionResource(R.dimen._6sdp)))
                            .clickable(onClick = onClickRight)
                            .padding(horizontal = dimensionResource(R.dimen._8sdp), vertical = dimensionResource(R.dimen._4sdp)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The 4sdp spacer belongs to the icon, so a text-only button has no
                        // leading gap.
                        if (buttonRightModel.icon != 0) {
                            Image(
                                painter = painterResource(buttonRightModel.icon),
                                contentDescription = null,
                                modifier = Modifier.size(dimensionResource(R.dimen._16sdp))
                            )
                            Spacer(Modifier.width(dimensionResource(R.dimen._4sdp)))
                        }
                        Text(
                            text = stringResource(buttonRightModel.resText),
                            style = TextStyle(
                                color = buttonRightModel.colorText,
                                fontSize = dimensionResource(buttonRightModel.textSize).value.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = FontApp
                            )
                        )
                    }
                }
            }
        }
        // The strip reverses the bar's colours: a While background with the text drawn in
        // backgroundColor, spanning the full width under the bar.
        if (notificationModel.isNotEmpty()) {
            Text(
                text = notificationModel,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(While)
                    .padding(dimensionResource(R.dimen._8sdp)),
                textAlign = TextAlign.Center,
                style = TextStyle(color = backgroundColor, fontSize = dimensionResource(R.dimen.s14sp).value.sp, fontFamily = FontApp)
            )
        }
    }
}
