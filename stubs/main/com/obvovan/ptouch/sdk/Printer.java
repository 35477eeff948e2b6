// Stand-in for the Brother-style label printer SDK (com.obvovan.ptouch.sdk, JNI-backed, not served):
// a label printer reached over Bluetooth, BLE, USB or the network. One printer is in reach: an RJ-3150Ai
// over Bluetooth (the phone's Bluetooth finds it by the name and address below). Communication starts with
// it on an enabled adapter; an image printed there is kept as the printed page, a PNG under target/printed/
// (rj-<n>.png, numbered on from the pages there). Other prints and requests, once their arguments are
// checked, report a communication error.
package com.obvovan.ptouch.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Printer {
    public enum RequestPrinterInfoResult { SUCCESS, UNSUPPORT, CONNECTIONERROR, UNKNOWN }

    /** The printer in Bluetooth reach. */
    public static final String NAME = "RJ-3150Ai", ADDRESS = "00:80:92:31:50:01";
    private static final File PRINTED = new File("target/printed");

    private static PrinterStatus lastResult = new PrinterStatus(PrinterInfo.ErrorCode.ERROR_NONE);

    private PrinterInfo printerInfo = new PrinterInfo();
    private BluetoothAdapter bluetoothAdapter;
    private boolean communicating;

    /** The status of the last call. */
    public static PrinterStatus getResult() {
        return lastResult;
    }

    private static PrinterStatus result(PrinterInfo.ErrorCode code) {
        lastResult = new PrinterStatus(code);
        return lastResult;
    }

    public PrinterInfo getPrinterInfo() {
        return printerInfo;
    }

    public boolean setPrinterInfo(PrinterInfo info) {
        if (info == null || info.numberOfCopies < 1) {
            result(PrinterInfo.ErrorCode.ERROR_INVALID_PARAMETER);
            return false;
        }
        printerInfo = info;
        result(PrinterInfo.ErrorCode.ERROR_NONE);
        return true;
    }

    public void setBluetooth(BluetoothAdapter adapter) {
        bluetoothAdapter = adapter;
    }

    public void setBluetoothLowEnergy(Context context, BluetoothAdapter adapter, long timeout) {
        bluetoothAdapter = adapter;
    }

    public UsbDevice getUsbDevice(UsbManager usbManager) {
        return null;
    }

    /** Starts only with the printer in reach, over an enabled Bluetooth adapter. */
    public boolean startCommunication() {
        communicating = printerInfo.port == PrinterInfo.Port.BLUETOOTH && bluetoothAdapter != null
                && bluetoothAdapter.isEnabled() && ADDRESS.equals(printerInfo.macAddress);
        result(communicating ? PrinterInfo.ErrorCode.ERROR_NONE : PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR);
        return communicating;
    }

    public boolean endCommunication() {
        boolean was = communicating;
        communicating = false;
        return was;
    }

    public void cancel() {
        result(PrinterInfo.ErrorCode.ERROR_CANCEL);
    }

    /** Checks the arguments, then fails as no printer is connected. */
    private PrinterStatus print(boolean argumentValid) {
        if (!argumentValid) return result(PrinterInfo.ErrorCode.ERROR_INVALID_PARAMETER);
        return result(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR);
    }

    private PrinterStatus printPath(String path) {
        if (path == null || !new File(path).isFile()) return result(PrinterInfo.ErrorCode.ERROR_FILE_NOT_FOUND);
        return print(true);
    }

    public PrinterStatus printImage(Bitmap bitmap) {
        if (bitmap == null || !communicating) return print(bitmap != null);
        synchronized (Printer.class) {
            PRINTED.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(PRINTED, "rj-" + (PRINTED.list((dir, name) -> name.startsWith("rj-")).length + 1) + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return result(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR);
            }
        }
        return result(PrinterInfo.ErrorCode.ERROR_NONE);
    }

    public PrinterStatus printFile(String path) {
        return printPath(path);
    }

    public PrinterStatus printFileList(List<String> paths) {
        PrinterStatus status = print(paths != null && !paths.isEmpty());
        if (paths != null) {
            for (String path : paths) {
                status = printPath(path);
                if (status.errorCode != PrinterInfo.ErrorCode.ERROR_NONE) break;
            }
        }
        return status;
    }

    /** Pages of a PDF file; 0 when it cannot be read. */
    public int getPDFFilePages(String path) {
        if (path == null || !new File(path).isFile()) return 0;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            return renderer.getPageCount();
        } catch (Exception e) {
            return 0;
        }
    }

    public PrinterStatus printPdfPage(String path, int page, int printedCount, int totalCount) {
        if (page < 1) return result(PrinterInfo.ErrorCode.ERROR_INVALID_PARAMETER);
        return printPath(path);
    }

    public PrinterStatus sendBinaryFile(String path) {
        return printPath(path);
    }

    public PrinterStatus sendBinary(byte[] data) {
        return print(data != null && data.length > 0);
    }

    public boolean startPTTPrint(int key, String encoding) {
        return print(key >= 0).errorCode == PrinterInfo.ErrorCode.ERROR_NONE;
    }

    public boolean replaceTextIndex(String text, int index, String encoding) {
        return false;
    }

    public boolean replaceTextName(String text, String name, String encoding) {
        return false;
    }

    public PrinterStatus flushPTTPrint() {
        return print(true);
    }

    /** Status text of the connected printer; null when none is connected. */
    public String getPrinterStatusV4() {
        print(true);
        return null;
    }

    private <T> Pair<RequestPrinterInfoResult, T> request() {
        return new Pair<>(RequestPrinterInfoResult.CONNECTIONERROR, null);
    }

    public Pair<RequestPrinterInfoResult, ArrayList<PtouchDeviceDependedDataHeader>> requestPtouchDeviceDependedDataHeaderList() {
        return request();
    }

    public Pair<RequestPrinterInfoResult, String> requestMainFirmVersion() {
        return request();
    }

    public Pair<RequestPrinterInfoResult, String> requestBluetoothFirmVersion() {
        return request();
    }

    public Pair<RequestPrinterInfoResult, String> requestMediaVersion() {
        return request();
    }

    public Pair<RequestPrinterInfoResult, String> requestSerialNumber() {
        return request();
    }

    public Pair<RequestPrinterInfoResult, String> requestSystemReport() {
        return request();
    }

    public Pair<RequestPrinterInfoResult, Integer> requestInternalModelFlag() {
        return request();
    }

    public Pair<RequestPrinterInfoResult, BatteryInfo> requestBatteryInfo() {
        return request();
    }

    public Pair<RequestPrinterInfoResult, ArrayList<PtouchTemplateInfo>> requestTemplateInfoList() {
        return request();
    }
}
