/*
 * Adds a click handler with no ripple or pressed indication, and every click opens the bug-report
 * flow through openReportBug.
 */
package android.fuelcloud.com.alert

import android.fuelcloud.com.utils.openReportBug
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * composed gives each use site its own remembered interaction source.
 */
fun Modifier.noRippleClickable(): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = {
            openReportBug()
        }
    )
}
