/*
 * Routes a receipt bitmap to a printer: a given Epson device goes to EpsonPrinterUtils, and
 * otherwise a Brother printer is used on a background thread. Results arrive through resSelect as
 * true or false.
 */
package android.fuelcloud.com.printerutils

import android.content.Context
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import android.graphics.Bitmap
import com.epson.epos2.discovery.DeviceInfo

fun printBitmap(device: DeviceInfo?, bitmapReceipt: Bitmap?, context: Context?, resSelect: ResponseSelect<Boolean>?) {
    // A missing bitmap or context fails fast with false, before any device is chosen.
    if (bitmapReceipt != null && context != null) {
        if (device != null) {
            EpsonPrinterUtils.startPrintEpson(device, bitmapReceipt, context, resSelect)
        } else {
            startPrintBrother(bitmapReceipt, context, resSelect)
        }
    } else {
        resSelect?.onSuccess(false)
        DebugLog.e("Bitmap or Context is null")
    }

}

fun startPrintBrother(bitmapReceipt: Bitmap, context: Context, resSelect: ResponseSelect<Boolean>?) {
    // The callback runs on this worker thread, not on the caller's.
    Thread {
        val mPrinter = PrinterUtils.getBrotherPrinter(context)
        try {
            DebugLog.e("Brother Printer Start Communication")
            if (mPrinter.startCommunication()) {
                val info = mPrinter.printImage(bitmapReceipt)
                DebugLog.e("Brother Printer Result:" + info.errorCode)
                mPrinter.endCommunication()
                // True is reported whenever printImage returns; its errorCode is only logged.
                resSelect?.onSuccess(true)
            } else {
                // Communication is closed and the job cancelled before false is reported.
                mPrinter.endCommunication()
                mPrinter.cancel()
                DebugLog.e("Brother Printer Start Communication Failed")
                resSelect?.onSuccess(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.e("Brother Printer Exception:" + e.message)
            resSelect?.onSuccess(false)
        }
    }.start()
}
