package android.fuelcloud.com.anonymusflow.pumping.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.theme.textColorFill
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * A bottom-bar button of the fuelling screens: [text] on [buttonColor], at least [verticalMargin] (a dimension
 * resource) high; [id], when given, is its test tag.
 */
@Composable
fun PumpingButton(
    id: Int? = null,
    verticalMargin: Int = R.dimen._48sdp,
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = textColorFill,
    buttonColor: Color = While,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = dimensionResource(verticalMargin))
            .then(if (id != null) Modifier.testTag(id.toString()) else Modifier),
        shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp)),
        colors = ButtonDefaults.buttonColors(backgroundColor = buttonColor, contentColor = textColor),
    ) {
        Text(
            text = text,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = TextStyle(
                color = textColor,
                fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontApp
            )
        )
    }
}
