/*
 * Prints a receipt bitmap on an Epson printer through the ePOS2 SDK on a background thread.
 * startPrintEpson creates the printer with a receive listener, builds the command buffer (pulse,
 * centred scaled image, cut), then connects, checks status and sends. disconnectPrinter closes the
 * connection, retrying while the printer is busy, and maps the result code to the callback. The
 * command buffer is cleared on the failure paths so that stale commands are not sent with a later
 * job.
 */
package android.fuelcloud.com.printerutils

import android.content.Context
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.getWidthScreen
import android.fuelcloud.utils.reSizeBitmap
import android.graphics.Bitmap
import com.epson.epos2.Epos2Exception
import com.epson.epos2.discovery.DeviceInfo
import com.epson.epos2.printer.Printer
import com.epson.epos2.printer.PrinterStatusInfo
import com.epson.epos2.printer.ReceiveListener

object EpsonPrinterUtils {
    fun startPrintEpson(mDeviceInfo: DeviceInfo?, bitmapReceipt: Bitmap?, context: Context?, resSelect: ResponseSelect<Boolean>?) {
        // Any null argument reports false at once without starting a thread.
        if (mDeviceInfo != null && bitmapReceipt != null && context != null) {
            Thread {
                DebugLog.e("Epson Printer Start")
                // deviceName is passed here, while the connection below uses target.
                val mPrinter = initializeObject(mDeviceInfo.deviceName, context, resSelect)
                if (mPrinter != null) {
                    addEpsonData(mPrinter, bitmapReceipt, context)
                    if (printEpsonData(mPrinter, mDeviceInfo.target)) {
                        DebugLog.e("Epson Printer Print Success")
                        // Code 0 makes disconnectPrinter report true and 1 makes it report false;
                        // the receive listener can also call it with the printer's own code.
                        disconnectPrinter(mPrinter, 0, resSelect)
                    } else {
                        DebugLog.e("Epson Printer Print Failed")
                        disconnectPrinter(mPrinter, 1, resSelect)
                    }
                } else {
                    DebugLog.e("Epson Printer Start Error")
                    resSelect?.onSuccess(false)
                }
            }.start()
        } else {
            resSelect?.onSuccess(false)
        }
    }

    fun addEpsonData(mPrinter: Printer, bitmapReceipt: Bitmap, context: Context): Boolean {
        try {
            var bitmapRe: Bitmap? = null
            val width: Int
            val height: Int
            val widthDefault: Double
            var newWidth: Int
            var newHeight: Int
            width = bitmapReceipt.width
            height = bitmapReceipt.height
            // The scale factor is 500 divided by the screen width: on a 1000 px wide screen it is
            // 0.5, so a 1000×2000 bitmap is resized to 500×1000, keeping the aspect ratio.
            widthDefault = 500.toDouble() / getWidthScreen(context)
            DebugLog.e("Epson Printer widthDefault: $widthDefault"+"||WidthScreen: ${getWidthScreen(context)}")
            bitmapRe = reSizeBitmap(bitmapReceipt, (width * widthDefault).toInt(), (height * widthDefault).toInt())
            newWidth = bitmapRe.width
            newHeight = bitmapRe.height
            DebugLog.e("Epson Printer newWidth: $newWidth"+"||newHeight: $newHeight"+"||WidthScreen: ${getWidthScreen(context)}")
            // Commands are only queued here; nothing reaches the printer until sendData in
            // printEpsonData.
            mPrinter.addPulse(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT)
            mPrinter.addTextAlign(Printer.ALIGN_CENTER);
            // Color, mode, halftone, brightness and compression given as raw values
            mPrinter.addImage(bitmapRe,
                    0,
                    0,
                    bitmapRe.width,
                    bitmapRe.height,
                    1,
                    0,
                    2,
                    0.8,
                    2);
            mPrinter.addCut(Printer.CUT_FEED);
            return true
        } catch (e: Epos2Exception) {
            e.printStackTrace()
            try {
                mPrinter.clearCommandBuffer()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                mPrinter.clearCommandBuffer()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return false
        }
    }

    // Creates the printer; the receive callback disconnects it once the job is reported
    fun initializeObject(target: String, context: Context, resSelect: ResponseSelect<Boolean>?): Printer? {
        // Only Epos2Exception is caught, and in that case null is returned and the caller reports
        // false.
        var mPrinter: Printer? = null
        try {
            mPrinter = PrinterUtils.getEpsonPrinter(context, target)
        } catch (e: Epos2Exception) {
            e.printStackTrace()
        }
        mPrinter?.apply {
            setReceiveEventListener(ReceiveListener { printer, code, status, printJobId ->
                DebugLog.e("Epson Printer Receive:$printJobId ||Code:$code ||Print_info:${status?.errorStatus} ||Printer:${printer?.status?.errorStatus}")
                // The listener captures this local printer and forwards the printer's result code.
                disconnectPrinter(mPrinter, code, resSelect)
            })
        }
        return mPrinter
    }

    fun disconnectPrinter(mPrinter: Printer?, code: Int?, resSelect: ResponseSelect<Boolean>?) {
        // Loops until disconnect succeeds or fails for a reason other than status 6; for 6 it
        // sleeps 500 ms and tries again.
        while (true) {
            try {
                mPrinter?.disconnect()
                break
            } catch (e: Exception) {
                if (e is Epos2Exception) {
                    //Note: If printer is processing such as printing and so on, the disconnect API returns ERR_PROCESSING (6).
                    if (e.errorStatus == 6) {
                        try {
                            Thread.sleep(500)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        DebugLog.e("Epson Printer disconnect")
                        break
                    }
                } else {
                    DebugLog.e("Epson Printer disconnect")
                    break
                }

            }

        }
        try {
            mPrinter?.clearCommandBuffer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only code 0 counts as success; null or any other code reports false.
        if (code == 0) {
            resSelect?.onSuccess(true)
        } else {
            resSelect?.onSuccess(false)
        }
    }

    fun printEpsonData(mPrinter: Printer, target: String): Boolean {
        // A failed connect already clears the buffer; it is cleared again here before returning
        // false.
        if (!connectEpsonPrinter(mPrinter, target)) {
            try {
                mPrinter.clearCommandBuffer()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
        // Status is read after connecting, since the connection state is part of what isPrintable
        // checks.
        val status: PrinterStatusInfo = mPrinter.getStatus()
        if (!isPrintable(status)) {
            DebugLog.e("Epson Printer Status: $status")
            return false
        }
        try {
            // True here means the data was handed over; the printed outcome comes later through
            // the receive listener.
            mPrinter.sendData(Printer.PARAM_DEFAULT)
            return true
        } catch (e: Epos2Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun isPrintable(status: PrinterStatusInfo?): Boolean {
        // A status is printable only when it exists, its connection is not FALSE and online is not
        // FALSE; any other value of those fields counts as printable.
        return if (status == null) {
            false
        } else if (status.connection == Printer.FALSE) {
            false
        } else status.online != Printer.FALSE
    }

    fun connectEpsonPrinter(printer: Printer, target: String): Boolean {
        DebugLog.e("Epson Printer Connect:$target")
        try {
            // Any exception is logged, with errorStatus for an Epos2Exception, then the buffer is
            // cleared and false is returned.
            printer.connect(target, Printer.PARAM_DEFAULT)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is Epos2Exception) {
                DebugLog.e("Epson Printer Exception:$target ||Status:${e.errorStatus}")
            } else {
                DebugLog.e("Epson Printer Exception:${e.message}"+" ||Target:${target}")
            }
        }
        try {
            printer.clearCommandBuffer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
