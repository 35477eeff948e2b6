/*
 * Holds one prebuilt composable lambda that draws the try-again label in a RowScope, so it can be
 * passed as a button's content. The font size takes the number from the s16sp dimension and uses
 * it as sp. For example, a value of 16 becomes 16.sp.
 */
package android.fuelcloud.com.anonymusflow.selecttarget.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.BGButtonColorRight
import android.fuelcloud.com.theme.FontApp
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The lambda is stored once in this object, so every read returns the same instance instead of a
 * new lambda on each recomposition.
 */
internal object ComposableSingletonsTargetSelect {
    // Content of the "try again" button.
    internal val tryAgainButtonContent: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(R.string.try_again),
                style = TextStyle(
                    color = BGButtonColorRight,
                    fontSize = dimensionResource(R.dimen.s16sp).value.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontApp,
                    platformStyle = PlatformTextStyle(false)
                )
            )
        }
}
