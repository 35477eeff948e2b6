package android.fuelcloud.com.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.print.PrintHelper

/**
 * Prints a receipt through the system print dialog, scaled to fit the page. Nothing happens
 * without a bitmap or a context.
 */
fun printDefault(bitmap: Bitmap?, context: Context?) {
    if (bitmap == null || context == null) return
    PrintHelper(context).apply { scaleMode = PrintHelper.SCALE_MODE_FIT }.printBitmap("receipt", bitmap)
}

@JvmName("printBitmapDefault")
fun Bitmap.printDefault(context: Context?) = printDefault(this, context)
