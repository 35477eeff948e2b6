package android.fuelcloud.com.anonymusflow.summary.util

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.TextColorFill
import android.fuelcloud.com.theme.decorativeBlue
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.Image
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/** The rows a receipt and a summary are built of: a label on the left, its value on the right. */
@Composable
private fun SummaryRow(
    left: String,
    right: String,
    leftWeight: FontWeight,
    rightWeight: FontWeight,
    maxLines: Int = Int.MAX_VALUE,
    rightColor: Color = TextColorFill,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._3sdp)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = left,
            modifier = Modifier.weight(1f),
            style = summaryStyle(leftWeight, TextColorFill)
        )
        Spacer(Modifier.width(dimensionResource(R.dimen._8sdp)))
        Text(
            text = right,
            modifier = Modifier.weight(1f),
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            style = summaryStyle(rightWeight, rightColor).copy(textAlign = TextAlign.End)
        )
    }
}

@Composable
private fun summaryStyle(weight: FontWeight, color: Color) = TextStyle(
    color = color,
    fontSize = dimensionResource(R.dimen.s14sp).value.sp,
    fontWeight = weight,
    fontFamily = FontApp
)

/** Label as is, value in bold. */
@Composable
fun RowBoldRight(left: String, right: String) =
    SummaryRow(left, right, FontWeight.W400, FontWeight.SemiBold)

/** Label and value in the plain weight; the value wraps to at most [maxLines] lines. */
@Composable
fun RowNormalItem(left: String, right: String, maxLines: Int = 1) =
    SummaryRow(left, right, FontWeight.W400, FontWeight.W400, maxLines)

/** Label and value both bold (totals). */
@Composable
fun RowBoldAll(leftValue: String, rightValue: String) =
    SummaryRow(leftValue, rightValue, FontWeight.SemiBold, FontWeight.SemiBold)

/** The receipt's date line: the day on the left, the time on the right. */
@Composable
fun RowDateSummary(day: String, time: String) =
    SummaryRow(day, time, FontWeight.SemiBold, FontWeight.SemiBold)

/** A section title, with a gap above it unless [spacerShow] is false. */
@Composable
fun SectionHeader(title: String, spacerShow: Boolean = true) {
    Column(modifier = Modifier.fillMaxWidth()) {
        if (spacerShow) Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._4sdp)),
            style = summaryStyle(FontWeight.SemiBold, FCMainColor).copy(fontSize = dimensionResource(R.dimen.s16sp).value.sp)
        )
        PostListDivider()
    }
}

/** A target and its volume, without a way to open it (offloads). */
@Composable
fun TargetOffloadSummaryItem(name: String, volume: String) = RowBoldRight(name, volume)

/**
 * A target's volume in a summary of several fills; a tap opens that fill's receipt. The icon tells
 * a transfer tank from a vehicle; a jobber fill is marked after the name.
 */
@Composable
fun TargetSummaryItem(tankTransfer: Boolean, targetName: String, volume: String, jobberFill: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._8sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(if (tankTransfer) R.drawable.ic_tank_toggle else R.drawable.ic_vehicle_toggle),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._20sdp))
        )
        Spacer(Modifier.width(dimensionResource(R.dimen._8sdp)))
        Text(
            text = if (jobberFill) "$targetName *" else targetName,
            modifier = Modifier.weight(1f),
            style = summaryStyle(FontWeight.SemiBold, TextColorFill)
        )
        Text(text = volume, style = summaryStyle(FontWeight.SemiBold, decorativeBlue))
    }
    PostListDivider()
}

/** A register's totalizer start and end (offloads). */
@Composable
fun RegisterOffloadSummaryItem(registerName: String, totalStart: String, totalEnd: String) {
    Column(modifier = Modifier.fillMaxWidth()) {
        RowBoldRight(registerName, "")
        RowNormalItem(stringResource(R.string.Totalizer_Start) + ":", totalStart)
        RowNormalItem(stringResource(R.string.Totalizer_End) + ":", totalEnd)
    }
}
