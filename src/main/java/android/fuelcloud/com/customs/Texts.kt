/*
 * Holds small text, divider and button composables that are reused across screens. Each one fixes
 * the app font and its default colour and size, so screens mostly pass only the content.
 * TextPumping is the only one with real logic: for single-line values it shrinks the font in
 * proportion to the text's length. The two buttons here differ from ButtonDialog in that they have
 * a fixed height.
 */
package android.fuelcloud.com.customs

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.BGButtonColor
import android.fuelcloud.com.theme.Color
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.While
import androidx.annotation.DimenRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Time (uptime ms) of the last accepted click; shared by the click throttles. */
var mLastClickTime: Long = 0L

/** A screen or section title. */
@Composable
fun TextTitle(
    headerTitle: String,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight = FontWeight.SemiBold,
    fontSize: TextUnit = 20.sp,
    color: Color = FCMainColor,
    textAlign: TextAlign = TextAlign.Center,
) {
    // Colour, size, weight and alignment all come from parameters; only the font family is fixed.
    Text(
        text = headerTitle,
        modifier = modifier,
        textAlign = textAlign,
        style = TextStyle(color = color, fontSize = fontSize, fontWeight = fontWeight, fontFamily = FontApp)
    )
}

/**
 * A value on the pumping screen; [textSize] is a dimension resource. With [autoSize] a text too wide for
 * one line is drawn smaller instead of wrapping.
 */
@Composable
fun TextPumping(
    text: String,
    @DimenRes textSize: Int = R.dimen.s16sp,
    modifier: Modifier = Modifier,
    color: Color = FCMainColor,
    fontWeight: FontWeight = FontWeight.SemiBold,
    maxLines: Int = Int.MAX_VALUE,
    autoSize: Boolean = true,
) {
    // The dimension is read once as a plain Float so the size calculation below can scale it.
    val size = dimensionResource(textSize).value
    // With autoSize, the text is forced onto one unwrapped line and its size is scaled by 14 /
    // length once it is longer than 14 characters. For example, a 20-character value at a 16
    // resource gives 16 × 14 / 20 = 11.2 sp, while 14 characters or fewer keep 16. Ellipsis still
    // cuts text that is too wide even after shrinking. Without autoSize, the given maxLines and
    // normal wrapping apply.
    Text(
        text = text,
        modifier = modifier,
        textAlign = TextAlign.Center,
        maxLines = if (autoSize) 1 else maxLines,
        overflow = TextOverflow.Ellipsis,
        softWrap = !autoSize,
        style = TextStyle(
            color = color,
            fontSize = (if (autoSize && text.length > 14) size * 14 / text.length else size).sp,
            fontWeight = fontWeight,
            fontFamily = FontApp
        )
    )
}

/** A line of a pump row. */
@Composable
fun TextItemPump(
    text: String,
    fontWeight: FontWeight = FontWeight.Normal,
    fontSize: TextUnit = 16.sp,
    textAlign: TextAlign = TextAlign.Start,
    textColor: Color = FCDarkColor,
) {
    // Unlike TextTitle, this takes no modifier, so callers cannot size or pad the text itself.
    Text(
        text = text,
        textAlign = textAlign,
        style = TextStyle(color = textColor, fontSize = fontSize, fontWeight = fontWeight, fontFamily = FontApp)
    )
}

/** "[text] [nonCountableText]": a bold label and its value. */
@Composable
fun MultipleStylesInText(text: String, nonCountableText: String) {
    Text(
        text = buildAnnotatedString {
            // The two spans share the outer style (FCMainColor, 14sp resource) and differ only in
            // weight. The appended space keeps the label and the value apart.
            withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(text) }
            append(" ")
            withStyle(SpanStyle(fontWeight = FontWeight.Normal)) { append(nonCountableText) }
        },
        style = TextStyle(
            color = FCMainColor,
            fontSize = dimensionResource(R.dimen.s14sp).value.sp,
            fontFamily = FontApp
        )
    )
}

@Composable
fun PostListDivider(modifier: Modifier = Modifier) {
    // The caller's modifier is extended with fillMaxWidth, and the line is 1dp of ColorGray at 30%
    // alpha.
    Divider(modifier = modifier.fillMaxWidth(), color = ColorGray.copy(alpha = 0.3f), thickness = 1.dp)
}


/** An onboarding button: filled, or outlined when [isBorder]. */
@Composable
fun ButtonOnboarding(isBorder: Boolean, text: String, onClick: () -> Unit) {
    // The outlined form switches the background to FCDarkColor and adds a 1dp While border. The
    // filled form uses BGButtonColor with no border. The label is While in both forms.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen._48sdp)),
        shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp)),
        border = if (isBorder) BorderStroke(1.dp, While) else null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (isBorder) FCDarkColor else BGButtonColor,
            contentColor = While
        )
    ) {
        Text(
            text = text,
            style = TextStyle(
                color = While,
                fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontApp
            )
        )
    }
}
