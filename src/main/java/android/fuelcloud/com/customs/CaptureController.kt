/*
 * Holds a Compose state flag that asks for one capture: capture() sets it, ScrollableCapturable
 * sees it when it updates, draws the bitmap and calls captured() to clear it.
 */
package android.fuelcloud.com.customs

import android.fuelcloud.utils.DebugLog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class CaptureController {
    var readyForCapture by mutableStateOf(false)

    fun capture() {
        DebugLog.e("Capturable readyForCapture")
        readyForCapture = true
    }

    internal fun captured() {
        DebugLog.e("Capturable NotreadyForCapture")
        readyForCapture = false
    }
}
