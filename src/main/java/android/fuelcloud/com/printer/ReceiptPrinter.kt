/*
 * Holds one shared Epson printer reference and tears it down when the printer reports a job
 * result. onPtrReceive calls disconnectPrinter, which ends the transaction and disconnects, then
 * lets finalizeObject clear the buffer, detach the listener and drop mPrinter.
 */
package android.fuelcloud.com.printer

import com.epson.epos2.printer.Printer
import com.epson.epos2.printer.PrinterStatusInfo
import com.epson.epos2.printer.ReceiveListener

class ReceiptPrinter : ReceiveListener {

    var mPrinter: Printer? = null
    /**
     * Teardown happens for any result code, success or failure.
     */
    override fun onPtrReceive(printer: Printer?, code: Int, status: PrinterStatusInfo, jobId: String?) {
        disconnectPrinter()
    }

    fun disconnectPrinter() {
        if (mPrinter == null) {
            return
        }
        mPrinter?.apply {
            try {
                endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Each step has its own try, so a failing endTransaction does not skip the disconnect.
        try {
            mPrinter?.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finalizeObject()
    }

    fun finalizeObject() {
        if (mPrinter == null) {
            return
        }
        try {
            mPrinter?.clearCommandBuffer()
            mPrinter?.setReceiveEventListener(null)
            // Only reached when both calls above succeed; otherwise mPrinter stays set.
            mPrinter = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: ReceiptPrinter? = null

        fun getInstance(): ReceiptPrinter? {
            if (instance == null) {
                synchronized(ReceiptPrinter::class.java) {
                    if (instance == null) {
                        instance = ReceiptPrinter()
                    }
                }
            }
            return instance
        }
    }
}
