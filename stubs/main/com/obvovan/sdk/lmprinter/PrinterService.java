// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served): the printer interface of this SDK.
package com.obvovan.sdk.lmprinter;

import android.graphics.Bitmap;

import com.obvovan.ptouch.sdk.BatteryInfo;
import com.obvovan.ptouch.sdk.PtouchDeviceDependedDataHeader;
import com.obvovan.ptouch.sdk.PtouchTemplateInfo;
import com.obvovan.sdk.lmprinter.setting.ITemplatePrintSettings;
import com.obvovan.sdk.lmprinter.setting.PrintSettings;

import java.util.ArrayList;
import java.util.List;

public interface PrinterService {
    PrintError printImage(Bitmap bitmap, PrintSettings settings);
    PrintError printImage(String path, PrintSettings settings);
    PrintError printImage(List<String> paths, PrintSettings settings);
    PrintError printPDF(String path, PrintSettings printSettings);
    PrintError printPDF(String path, int[] pageNumbers, PrintSettings printSettings);
    PrintError printPDF(List<String> paths, PrintSettings printSettings);
    PrintError sendPRNFile(String path);
    PrintError sendPRNFile(List<String> paths);
    PrintError sendRawData(byte[] data);
    PrintError printTemplate(Integer key, ITemplatePrintSettings printSettings, ArrayList<TemplateObjectReplacer> replacers);
    GetStatusResult getStatus();
    RequestPrinterInfoResult<ArrayList<PtouchDeviceDependedDataHeader>> requestPtouchDeviceDependedDataHeaderList();
    RequestPrinterInfoResult<String> requestMainFirmVersion();
    RequestPrinterInfoResult<String> requestBluetoothFirmVersion();
    RequestPrinterInfoResult<String> requestMediaVersion();
    RequestPrinterInfoResult<String> requestSerialNumber();
    RequestPrinterInfoResult<String> requestSystemReport();
    RequestPrinterInfoResult<Integer> requestInternalModelFlag();
    RequestPrinterInfoResult<BatteryInfo> requestBatteryInfo();
    RequestPrinterInfoResult<ArrayList<PtouchTemplateInfo>> requestTemplateInfoList();
    boolean startCommunication();
    boolean endCommunication();
    void cancel();
}
