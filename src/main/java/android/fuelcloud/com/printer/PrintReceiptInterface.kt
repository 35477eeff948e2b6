/*
 * Declares a single call that prints a receipt bitmap on an optional Epson device and reports a
 * Boolean result through the given callback.
 */
package android.fuelcloud.com.printer

import android.content.Context
import android.fuelcloud.interfaces.ResponseSelect
import android.graphics.Bitmap
import com.epson.epos2.discovery.DeviceInfo

interface PrintReceiptInterface {
    fun printReceipt(
        device: DeviceInfo?,
        bitmapReceipt: Bitmap?,
        context: Context?,
        resSelect: ResponseSelect<Boolean>?
    )
}
