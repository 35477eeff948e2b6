/*
 * An immutable snapshot of receipt state, replaced through copy: the known printers, the captured
 * bitmap, the share or print mode, and picker visibility.
 */
package android.fuelcloud.com.features.base.viewmodel

import android.graphics.Bitmap

import com.epson.epos2.discovery.DeviceInfo

import java.util.ArrayList

data class PrintData(
    val epsonDevice: DeviceInfo? = null,
    val listBrotherPrinter: ArrayList<*>? = null,
    val bitmapReceipt: Bitmap? = null,
    val shareReceipt: Boolean = false,
    val printReceipt: Boolean = false,
    val showPrinterView: Boolean = false,
    val autoPrint: Boolean = false
)
