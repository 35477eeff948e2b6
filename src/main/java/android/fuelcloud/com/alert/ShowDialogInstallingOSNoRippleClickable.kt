package android.fuelcloud.com.alert

import android.fuelcloud.com.utils.openReportBug
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Every click opens the bug report flow, with no ripple shown.
 */
@Composable
fun Modifier.noRippleClickable(): Modifier {
    // remember keeps the same interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interactionSource,
        indication = null, // Disable the ripple
        onClick = {
            openReportBug()
        })
}
