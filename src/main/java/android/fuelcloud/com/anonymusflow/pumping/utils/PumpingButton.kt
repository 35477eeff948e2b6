package android.fuelcloud.com.anonymusflow.pumping.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.TextPumping
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.theme.textColorFill
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource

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
        // One line, smaller for a long label ("Offload Another") so that it fits half the bar.
        TextPumping(text, color = textColor)
    }
}
