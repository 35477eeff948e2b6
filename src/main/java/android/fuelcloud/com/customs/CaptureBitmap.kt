package android.fuelcloud.com.customs

import android.fuelcloud.com.R
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView

/**
 * createBitmap throws if the layout's width or height is 0, so the layout must already be measured
 * and laid out.
 */
fun loadBitmapFromScrollView(layout1: LinearLayout): Bitmap {
    val bitmap =
        Bitmap.createBitmap(layout1.width, layout1.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    layout1.draw(canvas)
    return bitmap
}

@Composable
fun rememberCaptureController(): CaptureController {
    // remember keeps the same controller across recompositions, so a capture request is not lost.
    return remember { CaptureController() }
}

/**
 * Captures a [content] into a [android.graphics.Bitmap].
 *
 * @param modifier Modifiers for the composable.
 * @param controller Controller used to interact with this composable.
 * @param content The content to display.
 * @param onCaptured Callback invoked with the captured image.
 */
@Composable
fun ScrollableCapturable(
    modifier: Modifier = Modifier,
    controller: CaptureController,
    onCaptured: (bitmap: Bitmap?, error: Throwable?) -> Unit,
    content: @Composable () -> Unit
) {
    // update runs again whenever readyForCapture changes, because it reads that state.
    AndroidView(
        factory = { appContext ->
            // Inflate the receipt layout
            val rootView: View = LayoutInflater.from(appContext).inflate(
                R.layout.layout_receipt_print,
                null
            )
            val composeContainer: ViewGroup = rootView.findViewById<LinearLayout>(R.id.view_content_report)!!

            // Create a ComposeView and set the Compose content
            val composeView = ComposeView(appContext).apply {
                setContent {
                    content()
                }
            }

            // Add the ComposeView to the container
            composeContainer.addView(composeView)

            // Consume all touch events
            rootView.setOnTouchListener { _, _ ->
                true
            }
            // Return the root view (XML layout)
            rootView
        },
        modifier = modifier
            .focusable()
            .fillMaxSize(),
        update = { view ->
            if (controller.readyForCapture) {
                // Measure only when the view has no height yet; a view that already has a size
                // keeps it.
                if (view.measuredHeight <= 0) {
                    val width = if (view.width > 0) view.width else view.resources.displayMetrics.widthPixels
                    view.measure(
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                }
                // A failed cast or a zero-sized layout goes to onCaptured as an error instead of
                // crashing.
                try {
                    val contentView = view.findViewById<View>(R.id.view_content_report)
                    val layout1 = contentView as LinearLayout
                    val bitmap = loadBitmapFromScrollView(layout1)
                    onCaptured(bitmap, null)
                } catch (t: Throwable) {
                    onCaptured(null, t)
                }

                // Reset so that later update passes do not capture again; each capture() call
                // yields one callback.
                controller.captured()
            }
        }
    )
}
