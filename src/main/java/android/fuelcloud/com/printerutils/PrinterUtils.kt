/*
 * Builds configured printer objects for two receipt-printer families and finds candidate devices
 * for them. Epson printers are mapped from a model-name prefix to an SDK series code, and nearby
 * Epson devices are discovered asynchronously through a callback. Brother printers are taken from
 * paired Bluetooth devices whose names contain a known model string, and the first named one sets
 * the MAC address, model and custom paper file. The shared isStarted flag lets each new Epson
 * discovery stop the one before it.
 */
package android.fuelcloud.com.printerutils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.data.PrinterRepository
import android.fuelcloud.interfaces.ResponseSelect
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.FileUtils
import com.obvovan.ptouch.sdk.PrinterInfo
import com.epson.epos2.Epos2Exception
import com.epson.epos2.discovery.Discovery
import com.epson.epos2.discovery.DeviceInfo
import com.epson.epos2.discovery.FilterOption
import com.epson.epos2.printer.Printer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PrinterUtils {
    /**
     * Read and written only by findEpsonPrinter, which sets it on the first device callback and
     * again once Discovery.start returns without throwing.
     */
    var isStarted = false
    /**
     * Matched with contains(), so the short form alone already matches names with the "RJ-"
     * prefix; both forms are kept anyway.
     */
    val arraryBrotherPrinter = arrayOf(
        "RJ-2050",
        "2050",
        "RJ-2150",
        "2150",
        "RJ-3050Ai",
        "3050Ai",
        "3150Ai",
        "RJ-3150Ai",
        "RJ-4030Ai",
        "4030Ai",
        "RJ-3230B",
        "3230B"
    )

    /**
     * Checks are independent ifs, so a later match overwrites an earlier one. An unknown name
     * leaves printMode at 0 and still builds a Printer. If the SDK throws Epos2Exception, null is
     * returned, so callers must null-check.
     */
    @SuppressLint("MissingPermission")
    fun getEpsonPrinter(context: Context?, printName: String): Printer? {
        var printer: Printer? = null
        var printMode = 0
        if (printName.startsWith("TM-M30")) {
            printMode = 1
        }
        if (printName.startsWith("TM-P20")) {
            printMode = 2
        }
        // The longer prefix must be tested first: "TM-P60II" also starts with "TM-P60", so a plain
        // if would reset it to 3. The same holds for T83III, T88VII and T90KP below.
        if (printName.startsWith("TM-P60II")) {
            printMode = 4
        } else if (printName.startsWith("TM-P60")) {
            printMode = 3
        }
        if (printName.startsWith("TM-T20")) {
            printMode = 6
        }
        if (printName.startsWith("TM-T60")) {
            printMode = 7
        }
        if (printName.startsWith("TM-T70")) {
            printMode = 8
        }
        if (printName.startsWith("TM-T81")) {
            printMode = 9
        }
        if (printName.startsWith("TM-T82")) {
            printMode = 10
        }
        if (printName.startsWith("TM-T83III")) {
            printMode = 19
        } else if (printName.startsWith("TM-T83")) {
            printMode = 11
        }
        if (printName.startsWith("TM-T88VII")) {
            printMode = 25
        } else if (printName.startsWith("TM-T88")) {
            printMode = 12
        }
        if (printName.startsWith("TM-T90KP")) {
            printMode = 14
        } else if (printName.startsWith("TM-T90")) {
            printMode = 13
        }
        if (printName.startsWith("TM-T100")) {
            printMode = 20
        }
        if (printName.startsWith("TM-U220")) {
            printMode = 15
        }
        if (printName.startsWith("TM-U330")) {
            printMode = 16
        }
        if (printName.startsWith("TM-L90")) {
            printMode = 17
        }
        if (printName.startsWith("TM-H6000")) {
            printMode = 18
        }

        // Example: "TM-T88VII-S" skips the T88 else-branch and gives 25, while "TM-T88V" falls to
        // the else and gives 12.
        try {
            DebugLog.e("Epson Printer printMode:$printMode")
            printer = Printer(printMode, 0, context)
        } catch (e: Epos2Exception) {
            e.printStackTrace()
        }
        return printer
    }

    /**
     * Printer Setting Before Printing
     */
    fun getBrotherPrinter(context: Context?): com.obvovan.ptouch.sdk.Printer {
        // Requires a non-null context with a Bluetooth service, since the cast below and context!!
        // both throw on null. If no paired device has a name, the printer keeps the RJ_2050 model
        // with no customPaper and no MAC address.
        val myBProd = com.obvovan.ptouch.sdk.Printer()
        var printerInfo: PrinterInfo = myBProd.printerInfo

        //------------ Get Brother Printer Bluetooth Connection
        val bluetoothManager =
            context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        myBProd.setBluetooth(bluetoothManager.adapter)

        //------------ Setting Printer Model,Port,paper Custom path
        printerInfo.printerModel = PrinterInfo.Model.RJ_2050
        printerInfo.port = PrinterInfo.Port.BLUETOOTH
        // Paper definition files are looked up as plain file names appended to this folder path.
        val path: String? = FileUtils.getPrintCustomPaperFile(context!!) + File.separator
        printerInfo.workPath = path

        //------------ Get Bluetooth Device List of Brother Printer and set in print data info.
        val printerList: ArrayList<BluetoothDevice> =
            PrinterRepository.getBrotherDevices()
        DebugLog.e("Brother Printer List:" + printerList.size)
        if (printerList.size > 0) {
            for (device in printerList) {
                val printerName = device.name
                // Devices with null or empty names are skipped, and the loop moves to the next
                // device.
                if (printerName != null && printerName.isNotEmpty()) {
                    DebugLog.e("Brother Printer Name:" + printerName)
                    // The address is set before the model is matched, so a named device whose name
                    // matches no branch still becomes the target, keeping the default model.
                    printerInfo.macAddress = device.address
                    // Order matters only in that the first matching branch wins. Example:
                    // "RJ-3150Ai-01" fails the 2050 and 3050Ai checks and matches the 3150Ai
                    // branch, getting RJ3150Ai_76mm.bin.
                    if (printerName.contains("RJ-2050") || printerName.contains("2050")) {
                        // Using RJ-2050 50mm
                        printerInfo.printerModel = PrinterInfo.Model.RJ_2050
                        printerInfo.customPaper = path + "RJ2050_50mm.bin"
                    } else if (printerName.contains("RJ-3050Ai") || printerName.contains("3050Ai")) {
                        // Using RJ-3050Ai 76mm
                        printerInfo.printerModel = PrinterInfo.Model.RJ_3050Ai
                        printerInfo.customPaper = path + "RJ3050Ai_76mm.bin"
                    } else if (printerName.contains("3150Ai") || printerName.contains("RJ-3150Ai")) {
                        // Using RJ-3150Ai 76mm
                        printerInfo.printerModel = PrinterInfo.Model.RJ_3150Ai
                        printerInfo.customPaper = path + "RJ3150Ai_76mm.bin"
                    } else if (printerName.contains("2150") || printerName.contains("RJ-2150")) {
                        // Using RJ-2150 58mm
                        printerInfo.printerModel = PrinterInfo.Model.RJ_2150
                        printerInfo.customPaper = path + "RJ2150_58mm.bin"
                    } else if (printerName.contains("4030Ai") || printerName.contains("RJ-4030Ai")) {
                        // Using RJ-4030 102mm
                        printerInfo.printerModel = PrinterInfo.Model.RJ_4030
                        printerInfo.customPaper = path + "RJ4030_102mm.bin"
                    } else if (printerName.contains("RJ-3230B") || printerName.contains("3230B")) {
                        // Using RJ-3230B 76mm
                        printerInfo.printerModel = PrinterInfo.Model.RJ_3230B
                        printerInfo.customPaper = path + "RJ3230B_76mm.bin"
                    }
                    // Stops after the first named device, whether or not a model branch matched,
                    // so later paired printers are never considered.
                    break
                }
            }
        }
        DebugLog.e("Brother Printer Model:" + printerInfo.printerModel + " \n customPaper:" + printerInfo.customPaper)

        //------------ Setting Printer Paper Size
        printerInfo.paperSize = PrinterInfo.PaperSize.CUSTOM

        //------------ Setting Printer Print Mode
        printerInfo.printMode = PrinterInfo.PrintMode.FIT_TO_PAPER

        //------------ Setting Printer Auto Cut
        printerInfo.isAutoCut = true

        //------------ Setting Printer Print Quality
        printerInfo.printQuality = PrinterInfo.PrintQuality.HIGH_RESOLUTION_USING_HR_IMAGE

        //------------ All Printer Info set in Printer Object
        myBProd.setPrinterInfo(printerInfo)
        return myBProd
    }

    /**
     * Scans only bonded (paired) devices and does not search for unpaired ones.
     */
    @SuppressLint("MissingPermission")
    fun getBrotherPrinterBluetooth(): ArrayList<BluetoothDevice> {
        val device_list = ArrayList<BluetoothDevice>()
        try {
            val bluetoothManager = FuelCloudApp.getInstance()
                .getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManager.adapter
            val pairedDevices = bluetoothAdapter.bondedDevices
            if (pairedDevices != null && !pairedDevices.isEmpty()) {
                for (device in pairedDevices) {
                    val deviceName = device.name
                    DebugLog.e("deviceName:" + deviceName + " type:" + device.type + " address:" + device.address)
                    if (deviceName != null && deviceName.isNotEmpty()) {
                        // Example: "RJ-2050_123" matches "RJ-2050" first, and the break then keeps
                        // the "2050" entry from adding the same device twice.
                        for (printerName in arraryBrotherPrinter) {
                            if (deviceName.contains(printerName)) {
                                device_list.add(device)
                                break
                            }
                        }
                    }
                }
            }
        } catch (ex: RuntimeException) {
            // Any runtime failure, including a missing Bluetooth service or adapter, is only
            // logged, and the devices collected so far are returned, which may be an empty list.
            ex.printStackTrace()
        }
        return device_list
    }

    /**
     * Discovers Epson printers and reports each one found to the callback.
     */
    fun findEpsonPrinter(context: Context, select: ResponseSelect<DeviceInfo>?) {
        // Each call launches its own coroutine on the IO dispatcher, outside any lifecycle scope,
        // and returns at once. Results arrive later through select.
        CoroutineScope(Dispatchers.IO).launch {
            val filterOption = FilterOption()
            // The device type and Epson filter values are passed to the SDK as-is.
            filterOption.setDeviceType(1)
            filterOption.setEpsonFilter(0)
            try {
                // isStarted becomes true once a discovery has started, so an earlier run is
                // stopped here even if it reported nothing.
                if (isStarted) {
                    Discovery.stop()
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            } catch (error: UnsatisfiedLinkError) {
                error.printStackTrace()
            }
            try {
                // The lambda is called by the SDK once per device it finds. A null select still
                // lets discovery run, but results are only logged.
                Discovery.start(context, filterOption) { deviceInfo ->
                    isStarted = true
                    DebugLog.e("Discovery EpsonPrinter Success:" + deviceInfo.target)
                    select?.onSuccess(deviceInfo)
                }
                // Errors from start, including a missing native library (UnsatisfiedLinkError),
                // are caught and logged, so the caller gets no callback and no failure signal.
                isStarted = true
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            } catch (error: UnsatisfiedLinkError) {
                error.printStackTrace()
            }
        }
    }
}
