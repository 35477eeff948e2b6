/*
 * Backs the load summary screen, taking the shift and the driver name from AppSettings once, in
 * init. A rendered receipt bitmap is either saved and shared as a file, or printed. When an Epson
 * device or a Brother Bluetooth printer is found, the bitmap is stored and a printer picker is
 * shown. hidePrinterSelect then prints to the chosen printer. Without a printer, the default print
 * path is used at once. endLoad raises dialog code 18, and closing that dialog through hideDialog
 * with "18" goes back a screen.
 */
package android.fuelcloud.com.manualloadflow.model

import android.content.Context
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.PrinterRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.manualloadflow.data.LoadSummaryData
import android.fuelcloud.com.printerutils.PrinterSelect
import android.fuelcloud.com.printerutils.PrinterUtils
import android.fuelcloud.com.printerutils.printBitmap
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.printDefault
import android.fuelcloud.databases.ShiftEntity
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.FileUtils
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoadSummaryModel: BaseViewModel() {
    /**
     * init copies this value into modelState while it is still empty, so assigning it later does
     * not change modelState.
     */
    var endLoadTime: String = ""
    val modelState: MutableState<LoadSummaryData>
    init {
        val settingData = AppSettings.settingData
        val shiftPreLoad: ShiftEntity? = settingData?.shift
        val mUserLogin = AppSettings.userLogin
        modelState = mutableStateOf(LoadSummaryData(
            shiftEntity = shiftPreLoad,
            mDriverName = mUserLogin?.user?.name ?: "",
            endLoadTime = endLoadTime
        ))
    }

    fun getBitmapReceipt(bitmap: Bitmap,context: Context){
        viewModelScope.launch {
            // The shareReceipt flag in the state chooses between sharing and printing; sharing
            // never shows the printer picker.
            if(modelState.value.shareReceipt){
                val fileName = FileUtils.saveBitmap(context, bitmap)
                FileUtils.shareFile(
                    context,
                    "com.forix.fuelcloud.android",
                    fileName
                )
            }else{
                val brotherPrinter = PrinterUtils.getBrotherPrinterBluetooth()
                // One printer of either kind is enough to show the picker; for example, no Epson
                // device and one Brother printer still opens it with that one Brother entry.
                if(PrinterRepository.getEpsonDevice() != null ||brotherPrinter.isNotEmpty()){
                    // The bitmap is kept in the state because hidePrinterSelect prints from there,
                    // so this must run before the picker is handled.
                    modelState.value = modelState.value.copy(bitmapReceipt = bitmap, showPrinterView = true,
                        epsonDevice = PrinterRepository.getEpsonDevice(), listBrotherPrinter = brotherPrinter)
                }else{
                    printDefault(bitmap,context)
                }
            }
        }
    }

    fun loadAnOther() {
        appState?.navigateToScreen(ScreenSections.LoadCompartment.route, ScreenSections.LoadSummary.route)
    }

    fun endLoad() {
        // Only raises the code-18 dialog; the screen is left when hideDialog later gets code "18".
        modelState.value = modelState.value.copy(errorCode = 18, message = "")
    }

    fun hidePrinterSelect(printerSelect: PrinterSelect, context: Context) {
        if(printerSelect == PrinterSelect.DEFAULT) {
            modelState.value = modelState.value.copy(showPrinterView = false)
            // The DEFAULT choice prints only if a bitmap was stored by getBitmapReceipt.
            if(modelState.value.bitmapReceipt != null)
                printDefault(modelState.value.bitmapReceipt!!,context)
        } else if(printerSelect == PrinterSelect.EPSON_PRINTER) {
            // errorCode 1 stays set while printing and is reset to 0 only in onSuccess.
            modelState.value = modelState.value.copy(errorCode = 1, showPrinterView = false)
            printBitmap(modelState.value.epsonDevice,modelState.value.bitmapReceipt,context,object : ResponseSelect<Boolean> {
                override fun onSuccess(result: Boolean) {
                    modelState.value = modelState.value.copy(errorCode = 0, showPrinterView = false)
                }
            })
        } else if(printerSelect == PrinterSelect.BROTHER_PRINTER){
            modelState.value = modelState.value.copy(errorCode = 1, showPrinterView = false)
            // The Brother path passes a null device, unlike the Epson path, which passes the
            // stored Epson device.
            printBitmap(null,modelState.value.bitmapReceipt,context,object : ResponseSelect<Boolean> {
                override fun onSuccess(result: Boolean) {
                    modelState.value = modelState.value.copy(errorCode = 0, showPrinterView = false)
                }
            })
        } else  modelState.value = modelState.value.copy(showPrinterView = false)
    }
    fun hideDialog(mess: String? = null, code: String? = null) {
        // The dialog state is reset first, so the code is checked after the dialog is already
        // cleared.
        modelState.value = modelState.value.copy(
            errorCode = 0,
            message = ""
        )
        // Code 18 is the end-load dialog; leave the screen once it is closed
        if(code == "18"){
            appState?.upPress()
        }
    }
}
