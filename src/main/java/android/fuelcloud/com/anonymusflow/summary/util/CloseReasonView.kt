/*
 * Renders a close-reason banner: a red warning row whose message is chosen from an integer reason
 * code, and for some codes a tappable troubleshooting row that opens a help page. CloseReasonView
 * first turns the code into three values in one when block: a string resource, an optional URL and
 * a container height. It then builds the layout from those values alone. A list divider is drawn
 * last in every case.
 */
package android.fuelcloud.com.anonymusflow.summary.util

import android.content.Intent
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.Red2
import android.fuelcloud.com.theme.TextColorFill
import android.fuelcloud.com.theme.While
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

@Composable
fun CloseReasonView(closeReason: Int) {
    // The context is read here during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // These are the defaults for any code not matched below: the power_loss message, no URL and
    // the taller _81sdp height.
    var msgRes: Int = R.string.power_loss
    var url = ""
    var heightRes: Int = R.dimen._81sdp
    // Only reasons with a troubleshooting page get a link row.
    when (closeReason) {
        // Codes 14 and 20 keep the taller default height. It fits the 40sdp warning row plus the
        // 40sdp link row, since 40 + 40 = 80, which is within 81.
        14 -> {
            msgRes = R.string.power_loss
            url = "https://help.example/card/power-loss"
        }
        20 -> {
            msgRes = R.string.insufficient_power
            url = "https://help.example/card/insufficient-power"
        }
        // Codes 22 and 23 set no URL, so the link row is skipped and the height shrinks to _41sdp,
        // enough for the 40sdp warning row alone.
        22 -> {
            msgRes = R.string.close_reason_22_msg
            heightRes = R.dimen._41sdp
        }
        23 -> {
            msgRes = R.string.close_reason_over_heated
            heightRes = R.dimen._41sdp
        }
    }
    // The column's height is fixed by heightRes rather than by its content, and its children are
    // centred vertically inside that height.
    Column(
        modifier = Modifier
            .background(While)
            .fillMaxWidth()
            .height(dimensionResource(id = heightRes)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The warning row always shows, with a fixed 40sdp height on the red background.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen._40sdp))
                .background(Red2),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_warning),
                contentDescription = null,
                modifier = Modifier.size(
                    width = dimensionResource(id = R.dimen._18sdp),
                    height = dimensionResource(id = R.dimen._18sdp)
                ),
                colorFilter = ColorFilter.tint(While)
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._4sdp)))
            // The message is a single styled span over the resolved msgRes string. Disabling font
            // padding keeps the text optically centred with the 18sdp icon.
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = While,
                            fontSize = dimensionResource(R.dimen.s14sp).value.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = FontApp
                        )
                    ) {
                        append(stringResource(id = msgRes))
                    }
                },
                textAlign = TextAlign.Center,
                style = TextStyle(
                    platformStyle = PlatformTextStyle(
                        includeFontPadding = false
                    )
                )
            )
        }
        // The link row appears only when the when block assigned a URL, which happens for codes 14
        // and 20.
        if (url.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen._40sdp))
                    .clickable {
                        // ACTION_VIEW with the parsed URL lets the system pick an app, such as a
                        // browser, to open the help page.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // ActivityNotFoundException is a RuntimeException. When no app can handle
                        // the URL, the tap prints a stack trace instead of crashing.
                        try {
                            context.startActivity(intent)
                        } catch (activityNotFound: RuntimeException) {
                            activityNotFound.printStackTrace()
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.troubleshoot),
                    style = TextStyle(
                        color = TextColorFill,
                        fontSize = dimensionResource(id = R.dimen.s14sp).value.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontApp,
                        textAlign = TextAlign.Center,
                        platformStyle = PlatformTextStyle(
                            includeFontPadding = false
                        )
                    )
                )
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._2sdp)))
                Image(
                    painter = painterResource(id = R.drawable.ic_closereason),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(id = R.dimen._16sdp)),
                    colorFilter = ColorFilter.tint(TextColorFill)
                )
            }
        }
        // The divider sits at the bottom of the column for every reason code, with or without the
        // link row.
        PostListDivider()
    }
}
