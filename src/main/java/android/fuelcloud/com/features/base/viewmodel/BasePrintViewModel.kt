/*
 * Holds the state and actions for sharing or printing a captured receipt. print and share first
 * set the mode flags in printData, then ask the CaptureController for a capture. getBitmapReceipt
 * takes a bitmap and, depending on those flags and the known devices, shares it as a file, prints
 * it the default way, or stores it and opens the printer picker. hidePrinterSelect then closes the
 * picker and sends the stored bitmap to the chosen printer. It shows loading while printing and
 * hides it when a callback fires.
 */
package android.fuelcloud.com.features.base.viewmodel

import android.content.Context
import android.fuelcloud.api.resmodel.HistoryTransactionModel
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.customs.CaptureController
import android.fuelcloud.com.data.PrinterRepository
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.printer.ReceiptPrinter
import android.fuelcloud.com.printerutils.PrinterSelect
import android.fuelcloud.com.printerutils.printBitmap
import android.fuelcloud.com.utils.printDefault
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.FileUtils
import android.graphics.Bitmap

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.epson.epos2.printer.Printer
import com.epson.epos2.printer.PrinterStatusInfo
import com.epson.epos2.printer.ReceiveListener

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BasePrintViewModel : BaseViewModel(), ReceiveListener {
    val printData: MutableState<PrintData> = mutableStateOf(PrintData())
    var typeView: String? = ""
    var data: HistoryTransactionModel? = null

    /**
     * The transaction is read from UserRepository once, at construction; if none is stored,
     * typeView becomes null.
     */
    init {
        data = UserRepository.historyTransactionModel
        typeView = data?.groupType
    }

    fun onBack() {
        appState?.upPress()
    }

    override fun onPtrReceive(
        printer: Printer?,
        code: Int,
        info: PrinterStatusInfo?,
        status: String?
    ) {
        // Hiding the loading indicator and disconnecting the printer are done on the main
        // dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
            hideLoading()
            ReceiptPrinter.getInstance()?.disconnectPrinter()
        }
    }

    open fun getBitmapReceipt(bitmap: Bitmap, context: Context) {
        viewModelScope.launch {
            DebugLog.e("shareReceipt:${printData.value.shareReceipt}")
            // This flag was set by configShareOrPrint before the capture, so it decides between
            // sharing and printing.
            if (printData.value.shareReceipt) {
                val path = FileUtils.saveBitmap(context, bitmap)
                FileUtils.shareFile(context, "com.forix.fuelcloud.android", path)
            } else {
                // The default print is used only when no Epson device and no Brother device are
                // known. Otherwise the devices are copied into a new ArrayList, the bitmap is
                // stored, and the picker is opened.
                if (PrinterRepository.getEpsonDevice() == null && PrinterRepository.getBrotherDevices().isEmpty()) {
                    bitmap.printDefault(context)
                } else
                    printData.value =
                        printData.value.copy(
                            epsonDevice = PrinterRepository.getEpsonDevice(),
                            listBrotherPrinter = ArrayList(PrinterRepository.getBrotherDevices()),
                            bitmapReceipt = bitmap,
                            showPrinterView = true
                        )
            }
        }
    }

    fun hidePrinterSelect(printerSelect: PrinterSelect, context: Context) {
        // Choosing a printer counts as user activity for the pump service's inactivity timer.
        FuelCloudApp.getInstance().pumpService?.updateInActivateTime()

        // The picker is closed before branching, so every choice closes it, including the empty
        // else branch.
        printData.value = printData.value.copy(showPrinterView = false)
        when (printerSelect) {
            PrinterSelect.DEFAULT -> {
                hideLoading()
                // Nothing is printed if no bitmap was stored.
                printData.value.bitmapReceipt?.let { receipt ->
                    viewModelScope.launch(Dispatchers.Main) {
                        receipt.printDefault(context)
                    }
                }
            }

            PrinterSelect.EPSON_PRINTER -> {
                showLoading()
                appState?.mainViewModel?.printReceipt(
                    epson = printData.value.epsonDevice,
                    bitmap = printData.value.bitmapReceipt,
                    context = context,
                    object : ResponseSelect<Boolean> {
                        // Loading is hidden whatever success value comes back.
                        override fun onSuccess(success: Boolean) {
                            DebugLog.e("Epson Printer Done:$success")
                            hideLoading()
                        }
                    })
            }

            PrinterSelect.BROTHER_PRINTER -> {
                showLoading()
                printBitmap(
                    null,
                    printData.value.bitmapReceipt,
                    context,
                    object : ResponseSelect<Boolean> {
                        override fun onSuccess(success: Boolean) {
                            hideLoading()
                        }
                    })
            }

            else -> {}
        }
    }

    // A missing Brother list counts as showable, like a non-empty one.
    fun showListPrinter(): Boolean {
        // For example, if the picker is open but the Brother list is empty and there is no Epson
        // device, this returns false.
        return printData.value.showPrinterView && ((printData.value.listBrotherPrinter?.isEmpty() != true) || (printData.value.epsonDevice != null))
    }

    fun print(captureController: CaptureController) {
        configShareOrPrint(false)
        captureController.capture()
    }

    fun share(captureController: CaptureController) {
        configShareOrPrint(true)
        captureController.capture()
    }

    fun configShareOrPrint(share: Boolean) {
        // The two flags are always opposite, so exactly one mode is active.
        printData.value =
            printData.value.copy(shareReceipt = share, printReceipt = !share)
    }
}
