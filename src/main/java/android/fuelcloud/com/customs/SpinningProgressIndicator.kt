/*
 * Draws an endless spinning progress ring: a light gray full circle with a colored arc on top that
 * turns once per second. An infinite transition drives an integer start angle from 0 to 360, and
 * the Canvas redraws the arc from that angle on every frame. The size, arc length, color and
 * stroke width can each be overridden, with defaults taken from dimension resources and the theme.
 */
package android.fuelcloud.com.customs

import android.fuelcloud.com.R
import android.fuelcloud.com.theme.BGButtonColor
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp

@Composable
fun SpinningCircleProgressIndicator(
    size: Dp = dimensionResource(id = R.dimen._50sdp),
    sweepAngle: Float = 180f,
    color: Color = BGButtonColor,
    strokeWidth: Dp = dimensionResource(id = R.dimen._6sdp),
) {
    val infiniteTransition = rememberInfiniteTransition()

    // Linear easing with a 1000 ms restarting tween gives a constant speed of 0.36 degrees per
    // millisecond, in whole-degree steps. The jump from 360 back to 0 is invisible because both
    // are the same position.
    val currentArcStartAngle by infiniteTransition.animateValue(
        initialValue = 0,
        targetValue = 360,
        typeConverter = Int.VectorConverter,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000,
                easing = LinearEasing
            )
        )
    )

    val density = LocalDensity.current
    // The stroke width is turned into pixels with the current density, and round caps soften both
    // ends of the arc.
    val stroke = with(density) {
        Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
    }

    // The stroke is centered on the circle's edge, so padding by half its width keeps it inside
    // the box; a 6dp stroke gives a 3dp inset. The -180 offset means that at angle 0 the arc
    // starts at the left side, since Canvas angles begin at 3 o'clock and run clockwise.
    Canvas(
        modifier = Modifier
            .progressSemantics()
            .size(size)
            .padding(strokeWidth / 2f),
        onDraw = {

            drawCircle(
                color = Color.LightGray,
                style = stroke
            )

            drawArc(
                color = color,
                startAngle = currentArcStartAngle.toFloat() - 180f,
                sweepAngle = sweepAngle,
                useCenter = false,
                style = stroke
            )
        }
    )
}
