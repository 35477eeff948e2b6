/*
 * Adapts a wrapped Printer object to the PrinterService interface: print settings are copied into
 * the printer's PrinterInfo, the printer call runs, and its status or result code is turned into
 * PrintError, GetStatusError or RequestPrinterInfoError values. Most public entry points make a
 * fresh Log list and register it through setNewGlobalLogging, so the logs sent while they run are
 * returned with the result. The PrinterInfo held by the printer is the shared state: port setters,
 * settings transfer, model detection and PDF copy handling each read it, change fields and write
 * it back. Template printing and every request* call first query the printer status to set the
 * printer model before doing their own work.
 */
package com.obvovan.sdk.lmprinter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.util.Pair;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import com.obvovan.ptouch.sdk.BatteryInfo;
import com.obvovan.ptouch.sdk.Logging;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.ptouch.sdk.PrinterInfo;
import com.obvovan.ptouch.sdk.PtouchDeviceDependedDataHeader;
import com.obvovan.ptouch.sdk.PtouchTemplateInfo;
import com.obvovan.sdk.lmprinter.setting.ITemplatePrintSettings;
import com.obvovan.sdk.lmprinter.setting.PrintSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class V3PrinterService implements PrinterService {

    /**
     * The one Printer every method delegates to. Its PrinterInfo is fetched, changed and written
     * back by several methods, so a later call sees the fields an earlier one left behind.
     */
    private Printer printer;

    public V3PrinterService(Printer printer) {
        this.printer = printer;
    }

    /**
     * Registers a logging context named after the calling method, plus a callback that appends
     * each emitted Log to the given list. Each public method calls this before its argument
     * checks, so the error logs sent by those checks end up in the list it returns.
     */
    private void setNewGlobalLogging(String methodName, List<Log> logs) {
        // Maps a V3 error code id to the corresponding V4 error code id.
        Logging.setNewGlobalLogging(
                methodName,
                (Function) errorCode -> {
                    // The raw Function receives an Object, which is cast to Integer, looked up as
                    // a PrinterInfo.ErrorCode, parsed to a PrintError code and returned as that
                    // code's id.
                    return TransferPrinterStatus.parsePrintErrorCode(PrinterInfo.ErrorCode.valueFromID((Integer) errorCode)).getID();
                }
        );

        Logging.addCallback(
                (Consumer) log -> {
                    // Appends into the caller's ArrayList, so the caller's list grows while the
                    // print or request runs.
                    logs.add((Log) log);
                }
        );
    }

    /**
     * Sends one log with its level, message, error id and source file and line. The list
     * registered by setNewGlobalLogging receives it.
     */
    private void sendLogWithLevelV4(Log.Level level, String message, int errorId, String file, int line) {
        Logging.sendLogWithLevelV4(level, message, errorId, file, line);
    }

    /**
     * Bundles the code with the main log chosen by pickMainLog and the full list. Every print path
     * returns through here, NoError results included.
     */
    private PrintError printerErrorWithLogs(PrintError.ErrorCode errorCode, List<Log> logs) {
        return new PrintError(errorCode, Log.Companion.pickMainLog(logs), logs);
    }

    /**
     * Prints a bitmap. A null bitmap is rejected before any settings are applied, so PrinterInfo
     * stays unchanged in that case.
     */
    @Override
    public PrintError printImage(Bitmap bitmap, PrintSettings settings) {
        List<Log> logs = new ArrayList<Log>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), logs);

        if (bitmap == null) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.FilepathURLError;
            // A null bitmap is reported with the same FilepathURLError code that the path-based
            // overloads use.
            sendLogWithLevelV4(level, "The argument \"bitmap\" is null.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return printerErrorWithLogs(errorCode, logs);
        }

        // The callable only runs after setPrintSettingsAndCallPrintImage has checked and applied
        // the settings.
        PrintError.ErrorCode error = setPrintSettingsAndCallPrintImage(settings, new Callable<com.obvovan.ptouch.sdk.PrinterStatus>() {
            @Override
            public com.obvovan.ptouch.sdk.PrinterStatus call() {
                com.obvovan.ptouch.sdk.PrinterStatus ret = printer.printImage(bitmap);
                return ret;
            }
        });

        return printerErrorWithLogs(error, logs);
    }

    /**
     * Prints one image file by path; both null and "" fail with FilepathURLError before the
     * printer is touched.
     */
    @Override
    public PrintError printImage(String path, PrintSettings settings) {
        List<Log> logs = new ArrayList<Log>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), logs);

        if (path == null || path.isEmpty()) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.FilepathURLError;
            sendLogWithLevelV4(level, "The argument \"path\" is null or empty.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return printerErrorWithLogs(errorCode, logs);
        }

        PrintError.ErrorCode error = setPrintSettingsAndCallPrintImage(settings, new Callable<com.obvovan.ptouch.sdk.PrinterStatus>() {
            @Override
            public com.obvovan.ptouch.sdk.PrinterStatus call() {
                com.obvovan.ptouch.sdk.PrinterStatus ret = printer.printFile(path);
                return ret;
            }
        });

        return printerErrorWithLogs(error, logs);
    }

    /**
     * Prints several image files in one printer call; a null or empty list fails before settings
     * are applied.
     */
    @Override
    public PrintError printImage(List<String> paths, PrintSettings settings) {
        List<Log> logs = new ArrayList<Log>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), logs);

        if (paths == null || paths.isEmpty()) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.FilepathURLError;
            sendLogWithLevelV4(level, "The argument \"paths\" is null or empty.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return printerErrorWithLogs(errorCode, logs);
        }

        PrintError.ErrorCode error = setPrintSettingsAndCallPrintImage(settings, new Callable<com.obvovan.ptouch.sdk.PrinterStatus>() {
            @Override
            public com.obvovan.ptouch.sdk.PrinterStatus call() {
                com.obvovan.ptouch.sdk.PrinterStatus ret = printer.printFileList(paths);
                return ret;
            }
        });

        return printerErrorWithLogs(error, logs);
    }

    /**
     * Shared by the three printImage overloads. It checks the settings for null, writes them into
     * PrinterInfo, runs the callable, then maps the returned status. Each step returns early on
     * failure, so the callable runs only once the settings are accepted.
     */
    private PrintError.ErrorCode setPrintSettingsAndCallPrintImage(PrintSettings printSettings, Callable<com.obvovan.ptouch.sdk.PrinterStatus> callable) {
        if (printSettings == null) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.PrintSettingsError;
            sendLogWithLevelV4(level, "The print settings is null.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return errorCode;
        }

        if (setPrintSettings(printSettings) == false) {
            // setPrinterInfo only returns a boolean, so the reason for the rejection is read from
            // Printer.getResult().
            return createPrintError(Printer.getResult());
        }

        com.obvovan.ptouch.sdk.PrinterStatus status = null;
        try {
            // Any exception from the print call is printed and swallowed, which leaves status null
            // and falls through to the UnknownError branch below.
            status = callable.call();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the callable threw or returned null. Either way the caller gets
        // UnknownError with an "Unexpected error." log.
        if (status == null) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.UnknownError;
            sendLogWithLevelV4(level, "Unexpected error.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return errorCode;
        }

        return createPrintError(status);
    }

    /**
     * Prints every page of a PDF. It asks the printer for the page count and builds the page list,
     * e.g. 3 pages gives [1, 2, 3]. A count of 0 yields an empty array, which callPrintPDF rejects
     * with PDFPageError.
     */
    @Override
    public PrintError printPDF(String path, PrintSettings printSettings) {
        List<Log> logs = new ArrayList<Log>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), logs);

        int pages = printer.getPDFFilePages(path);
        int[] pageNumbers = new int[pages];
        // PDF page numbers start at 1
        for (int i = 0; i < pages; ++i) {
            pageNumbers[i] = i + 1;
        }

        return printerErrorWithLogs(callPrintPDF(path, pageNumbers, printSettings), logs);
    }

    @Override
    public PrintError printPDF(String path, int[] pageNumbers, PrintSettings printSettings) {
        List<Log> logs = new ArrayList<Log>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), logs);

        return printerErrorWithLogs(callPrintPDF(path, pageNumbers, printSettings), logs);
    }

    /**
     * Checks path, then page list, then settings, each with its own error code, before applying
     * the settings. It then prints the page list once per requested copy, page by page, telling
     * the printer how far along the whole job each page is.
     */
    private PrintError.ErrorCode callPrintPDF(String path, int[] pageNumbers, PrintSettings printSettings) {
        if (path == null || path.isEmpty()) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.FilepathURLError;
            sendLogWithLevelV4(level, "The path is null or empty.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return errorCode;
        }
        if (pageNumbers == null || pageNumbers.length == 0) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.PDFPageError;
            sendLogWithLevelV4(level, "The pages is null or empty.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return errorCode;
        }
        if (printSettings == null) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.PrintSettingsError;
            sendLogWithLevelV4(level, "The print settings is null or empty.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return errorCode;
        }

        if (setPrintSettings(printSettings) == false) {
            return createPrintError(Printer.getResult());
        }

        // The requested copy count is read after setPrintSettings has applied the caller's
        // settings. The printer is then set to 1 copy so the outer loop produces the copies
        // instead.
        PrinterInfo printerInfo = printer.getPrinterInfo();
        int originCopiesNumber = printerInfo.numberOfCopies;
        printerInfo.numberOfCopies = 1;
        printer.setPrinterInfo(printerInfo);

        // Counts pages sent without error and is passed as the current page's position in the job.
        // For pages [2, 5] and 3 copies the calls send 2,5,2,5,2,5 with positions 0 to 5.
        int printedCount = 0;
        com.obvovan.ptouch.sdk.PrinterStatus status = null;

        copyLoop:
        for (int copyIndex=0; copyIndex<originCopiesNumber; ++copyIndex) {
            for (int pageNumber : pageNumbers) {
                // The last argument is the job's total page count, e.g. 2 pages times 3 copies
                // gives 6.
                status = printer.printPdfPage(path, pageNumber, printedCount, pageNumbers.length * originCopiesNumber);

                // Stops all copies at the first page whose status is not ERROR_NONE, so the
                // returned status is that page's status. Otherwise it is the status of the last
                // page sent.
                if (status.errorCode != PrinterInfo.ErrorCode.ERROR_NONE) {
                    break copyLoop;
                }

                // Only incremented after a page succeeds, so on a failure it holds the number of
                // pages already printed.
                printedCount++;
            }
        }

        return createPrintError(status);
    }

    /**
     * Prints each file in turn with all of its pages through printPDF(String, PrintSettings). It
     * stops at the first file whose result is not NoError and returns that result; otherwise it
     * returns the last file's result.
     */
    @Override
    public PrintError printPDF(List<String> paths, PrintSettings printSettings) {
        List<Log> logs = new ArrayList<Log>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), logs);

        if (paths == null || paths.isEmpty()) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.FilepathURLError;
            sendLogWithLevelV4(level, "The argument \"paths\" is null or empty.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return printerErrorWithLogs(errorCode, logs);
        }

        PrintError printError = null;
        for (String path : paths) {
            // Each nested printPDF registers its own log list, so the returned PrintError carries
            // only the logs of that one file.
            printError = printPDF(path, printSettings);
            if (printError.getCode() != PrintError.ErrorCode.NoError) {
                break;
            }
        }

        return printError;
    }

    /**
     * Sends one prepared print file as-is. Unlike the list overload, it does not query the status
     * or set the model first.
     */
    @Override
    public PrintError sendPRNFile(String path) {
        List<Log> logs = new ArrayList<Log>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), logs);

        return printerErrorWithLogs(callSendPRNFile(path), logs);
    }

    /**
     * Rejects a null or empty path, otherwise sends the file's bytes through sendBinaryFile and
     * maps the resulting status.
     */
    private PrintError.ErrorCode callSendPRNFile(String path) {
        if (path == null || path.isEmpty()) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.FilepathURLError;
            sendLogWithLevelV4(level, "The path is null or empty.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return errorCode;
        }

        com.obvovan.ptouch.sdk.PrinterStatus status = printer.sendBinaryFile(path);
        return createPrintError(status);
    }

    /**
     * Queries the printer status first and writes the reported model into PrinterInfo, then sends
     * each file. If no status comes back, it returns a communication error before the paths are
     * even checked.
     */
    @Override
    public PrintError sendPRNFile(List<String> paths) {
        List<Log> logs = new ArrayList<Log>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), logs);

        GetStatusResult getStatusResult = getStatus();
        PrinterStatus printerStatus = getStatusResult.getPrinterStatus();
        if (printerStatus == null) {
            return printerErrorWithLogs(PrintError.ErrorCode.PrinterStatusErrorCommunicationError, logs);
        }

        PrinterInfo printerInfo = printer.getPrinterInfo();
        printerInfo.printerModel = TransferUtilityKt.convertPrinterModel(printerStatus.getModel());
        printer.setPrinterInfo(printerInfo);

        // Drops the logs gathered during the status query, so the result only shows logs from
        // validating and sending the files.
        logs.clear();

        if (paths == null || paths.isEmpty()) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.FilepathURLError;
            sendLogWithLevelV4(level, "The argument \"paths\" is null or empty.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return printerErrorWithLogs(errorCode, logs);
        }

        // Set on the first pass, since the empty-list case has already returned. The loop stops at
        // the first file that does not return NoError.
        PrintError.ErrorCode errorCode = null;
        for (String path : paths) {
            errorCode = callSendPRNFile(path);
            if (errorCode != PrintError.ErrorCode.NoError) {
                break;
            }
        }

        return printerErrorWithLogs(errorCode, logs);
    }

    @Override
    public PrintError sendRawData(byte[] data) {
        List<Log> logs = new ArrayList<Log>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), logs);

        if (data == null || data.length == 0) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.FilepathURLError;
            sendLogWithLevelV4(level, "The argument \"data\" is null or empty.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return printerErrorWithLogs(errorCode, logs);
        }

        com.obvovan.ptouch.sdk.PrinterStatus status = printer.sendBinary(data);
        return printerErrorWithLogs(createPrintError(status), logs);
    }

    @Override
    public PrintError printTemplate(Integer key, ITemplatePrintSettings printSettings, ArrayList<TemplateObjectReplacer> replacers) {
        List<Log> accompanyLogs = new ArrayList<Log>();
        RequestPrinterInfoError accompanyError = detectModelNameFromPrinterStatus(Logging.getCurrentMethodName(), accompanyLogs);
        if (accompanyError.getCode() != RequestPrinterInfoErrorCode.NoError) {
            return printerErrorWithLogs(PrintError.ErrorCode.PrinterStatusErrorCommunicationError, accompanyLogs);
        }

        List<Log> logs = new ArrayList<Log>();
        // Collects the logs of the template steps in a new list that is separate from the
        // detection logs.
        setNewGlobalLogging(Logging.getCurrentMethodName(), logs);

        if (key == null) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.PrintSettingsError;
            sendLogWithLevelV4(level, "The argument \"key\" is null", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return printerErrorWithLogs(errorCode, logs);
        }

        if (printSettings == null) {
            Log.Level level = Log.Level.Error;
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.PrintSettingsError;
            sendLogWithLevelV4(level, "The argument \"printSettings\" is null", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return printerErrorWithLogs(errorCode, logs);
        }

        PrinterInfo printerInfo = printer.getPrinterInfo();
        // Template settings are written into the PrinterInfo returned by getPrinterInfo. No
        // setPrinterInfo call follows here.
        TransferPrintSettings.Companion.transferTemplateSettings(printSettings, printerInfo);

        // A false return is reported as the key not being found, under PrintSettingsError.
        if (printer.startPTTPrint(key, null) == false) {
            Log.Level level = Log.Level.Error;
            String message = String.format("The specified key \"%s\" is not found", key.toString());
            PrintError.ErrorCode errorCode = PrintError.ErrorCode.PrintSettingsError;
            sendLogWithLevelV4(level, message, errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());

            return printerErrorWithLogs(errorCode, logs);
        }

        // Each replacer targets an object by index or by name. A failed replacement is logged as a
        // warning with the NoError id and printing continues, so only flushPTTPrint decides the
        // returned code.
        for (TemplateObjectReplacer replacer : replacers) {
            TemplateObjectReplacer.Type type = replacer.getTypeForDebug();
            String text = replacer.getValueForDebug();

            switch (type) {
                case Index:
                    Integer elementIndex = replacer.getIndexForDebug();
                    if (printer.replaceTextIndex(text, elementIndex, replacer.getCharsetForEncodeForDebug()) == false) {
                        Log.Level level = Log.Level.Warning;
                        String message = String.format("Failed to replace the text in the P-touch object indexed \"%s\" with \"%s\".", elementIndex.toString(), text);
                        sendLogWithLevelV4(level, message, PrintError.ErrorCode.NoError.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());
                    }
                    break;

                case Name:
                    String elementName = replacer.getNameForDebug();
                    // Names longer than 20 characters only trigger a warning; the replacement is
                    // still attempted below.
                    if (elementName.length() > 20) {
                        sendLogWithLevelV4(Log.Level.Warning, "The replacement would fail because the name of the P-touch object exceeds 20 characters.", PrintError.ErrorCode.NoError.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());
                    }

                    String config = text;
                    if (printer.replaceTextName(config, elementName, replacer.getCharsetForEncodeForDebug()) == false) {
                        Log.Level level = Log.Level.Warning;
                        String message = String.format("Failed to replace the text in the P-touch object named \"%s\" with \"%s\".", elementName, config);
                        sendLogWithLevelV4(level, message, PrintError.ErrorCode.NoError.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());
                    }
                    break;
            }
        }

        // Sends the started template job with all replacements applied. Its status becomes the
        // result.
        com.obvovan.ptouch.sdk.PrinterStatus status = printer.flushPTTPrint();

        return printerErrorWithLogs(createPrintError(status), logs);
    }

    @Override
    public GetStatusResult getStatus() {
        PrinterStatus result = null;

        String status = printer.getPrinterStatusV4();
        if (status != null) {
            result = new PrinterStatus(status);
        }

        GetStatusError.ErrorCode err = TransferPrinterStatus.parseGetStatusErrorCode(Printer.getResult().errorCode);

        return new GetStatusResult(new GetStatusError(err), result);
    }

    /**
     * Maps the printer's request result to RequestPrinterInfoErrorCode; UNKNOWN and any unlisted
     * value become UnknownError.
     */
    private RequestPrinterInfoErrorCode V4RequestPrinterInfoErrorCodeForV3(Printer.RequestPrinterInfoResult result) {
        switch (result) {
            case UNSUPPORT:
                return RequestPrinterInfoErrorCode.Unsupported;
            case SUCCESS:
                return RequestPrinterInfoErrorCode.NoError;
            case CONNECTIONERROR:
                return RequestPrinterInfoErrorCode.ConnectionFailed;
            case UNKNOWN:
            default:
                return RequestPrinterInfoErrorCode.UnknownError;
        }
    }

    /**
     * Like every request* method below, passes a getter to runRequestPrinterInfo, which handles
     * model detection, logging and error mapping. The cast narrows the printer's pair to the
     * expected element type.
     */
    @Override
    public RequestPrinterInfoResult<ArrayList<PtouchDeviceDependedDataHeader>> requestPtouchDeviceDependedDataHeaderList() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), new Function<Printer, Pair<Printer.RequestPrinterInfoResult, ArrayList<PtouchDeviceDependedDataHeader>>>() {
            @Override
            public Pair<Printer.RequestPrinterInfoResult, ArrayList<PtouchDeviceDependedDataHeader>> apply(Printer obj) {
                Pair<Printer.RequestPrinterInfoResult, ArrayList<PtouchDeviceDependedDataHeader>> result = (Pair<Printer.RequestPrinterInfoResult, ArrayList<PtouchDeviceDependedDataHeader>>)obj.requestPtouchDeviceDependedDataHeaderList();
                return result;
            }
        });
    }

    @Override
    public RequestPrinterInfoResult<String> requestMainFirmVersion() {
        // Fetches the main firmware version string through the same detection and mapping path.
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), new Function<Printer, Pair<Printer.RequestPrinterInfoResult, String>>() {
            @Override
            public Pair<Printer.RequestPrinterInfoResult, String> apply(Printer obj) {
                Pair<Printer.RequestPrinterInfoResult, String> result = obj.requestMainFirmVersion();
                return result;
            }
        });
    }

    @Override
    public RequestPrinterInfoResult<String> requestBluetoothFirmVersion() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), new Function<Printer, Pair<Printer.RequestPrinterInfoResult, String>>() {
            @Override
            public Pair<Printer.RequestPrinterInfoResult, String> apply(Printer obj) {
                Pair<Printer.RequestPrinterInfoResult, String> result = (Pair<Printer.RequestPrinterInfoResult, String>)obj.requestBluetoothFirmVersion();
                return result;
            }
        });
    }

    @Override
    public RequestPrinterInfoResult<String> requestMediaVersion() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), new Function<Printer, Pair<Printer.RequestPrinterInfoResult, String>>() {
            @Override
            public Pair<Printer.RequestPrinterInfoResult, String> apply(Printer obj) {
                Pair<Printer.RequestPrinterInfoResult, String> result = (Pair<Printer.RequestPrinterInfoResult, String>)obj.requestMediaVersion();
                return result;
            }
        });
    }

    @Override
    public RequestPrinterInfoResult<String> requestSerialNumber() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), new Function<Printer, Pair<Printer.RequestPrinterInfoResult, String>>() {
            @Override
            public Pair<Printer.RequestPrinterInfoResult, String> apply(Printer obj) {
                Pair<Printer.RequestPrinterInfoResult, String> result = (Pair<Printer.RequestPrinterInfoResult, String>)obj.requestSerialNumber();
                return result;
            }
        });
    }

    @Override
    public RequestPrinterInfoResult<String> requestSystemReport() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), new Function<Printer, Pair<Printer.RequestPrinterInfoResult, String>>() {
            @Override
            public Pair<Printer.RequestPrinterInfoResult, String> apply(Printer obj) {
                Pair<Printer.RequestPrinterInfoResult, String> result = obj.requestSystemReport();
                return result;
            }
        });
    }

    @Override
    public RequestPrinterInfoResult<Integer> requestInternalModelFlag() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), new Function<Printer, Pair<Printer.RequestPrinterInfoResult, Integer>>() {
            @Override
            public Pair<Printer.RequestPrinterInfoResult, Integer> apply(Printer obj) {
                Pair<Printer.RequestPrinterInfoResult, Integer> result = (Pair<Printer.RequestPrinterInfoResult, Integer>)obj.requestInternalModelFlag();
                return result;
            }
        });
    }

    /**
     * The BatteryInfo value is returned only when the request maps to NoError; otherwise the value
     * is null.
     */
    @Override
    public RequestPrinterInfoResult<BatteryInfo> requestBatteryInfo() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), new Function<Printer, Pair<Printer.RequestPrinterInfoResult, BatteryInfo>>() {
            @Override
            public Pair<Printer.RequestPrinterInfoResult, BatteryInfo> apply(Printer obj) {
                Pair<Printer.RequestPrinterInfoResult, BatteryInfo> result = (Pair<Printer.RequestPrinterInfoResult, BatteryInfo>)obj.requestBatteryInfo();
                return result;
            }
        });
    }

    @Override
    public RequestPrinterInfoResult<ArrayList<PtouchTemplateInfo>> requestTemplateInfoList() {
        // Returns the template list only on NoError, with the logs sent by the request itself.
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), new Function<Printer, Pair<Printer.RequestPrinterInfoResult, ArrayList<PtouchTemplateInfo>>>() {
            @Override
            public Pair<Printer.RequestPrinterInfoResult, ArrayList<PtouchTemplateInfo>> apply(Printer obj) {
                Pair<Printer.RequestPrinterInfoResult, ArrayList<PtouchTemplateInfo>> result = (Pair<Printer.RequestPrinterInfoResult, ArrayList<PtouchTemplateInfo>>)obj.requestTemplateInfoList();
                return result;
            }
        });
    }

    /**
     * Registers the given list for logging, queries the status and writes the reported model into
     * PrinterInfo. Any status error becomes ConnectionFailed with the gathered logs. On success
     * the list is cleared, so a NoError result carries no logs.
     */
    private RequestPrinterInfoError detectModelNameFromPrinterStatus(String method, List<Log> logs) {
        setNewGlobalLogging(method, logs);

        GetStatusResult status = getStatus();
        if (status.getError().getCode() != GetStatusError.ErrorCode.NoError) {
            return new RequestPrinterInfoError(RequestPrinterInfoErrorCode.ConnectionFailed, logs, Log.Companion.pickMainLogString(logs));
        }

        PrinterInfo printerInfo = printer.getPrinterInfo();
        // Only reached on NoError, where getStatus produced a PrinterStatus from a non-null
        // string.
        printerInfo.printerModel = TransferUtilityKt.convertPrinterModel(status.getPrinterStatus().getModel());
        printer.setPrinterInfo(printerInfo);

        logs.clear();

        return new RequestPrinterInfoError(RequestPrinterInfoErrorCode.NoError, logs, Log.Companion.pickMainLogString(logs));
    }

    /**
     * Runs model detection, then the getter, then maps the getter's result code. The logs list
     * passed to detection is still the registered one after being cleared, so it then gathers the
     * getter's logs for the returned error. The value is kept only on NoError.
     */
    private <T> RequestPrinterInfoResult<T> runRequestPrinterInfo(String method, Function<Printer, Pair<Printer.RequestPrinterInfoResult, T>> getter) {
        List<Log> logs = new ArrayList<Log>();
        RequestPrinterInfoError error = detectModelNameFromPrinterStatus(method, logs);
        if (error.getCode() != RequestPrinterInfoErrorCode.NoError) {
            // Detection failed, so the getter is never called and the detection error is returned
            // with a null value.
            return new RequestPrinterInfoResult<T>(null, error);
        }

        Pair<Printer.RequestPrinterInfoResult, T> result = getter.apply(printer);

        RequestPrinterInfoErrorCode errorCode = V4RequestPrinterInfoErrorCodeForV3(result.first);
        RequestPrinterInfoError info = new RequestPrinterInfoError(errorCode, logs, Log.Companion.pickMainLogString(logs));
        if (info.getCode() == RequestPrinterInfoErrorCode.NoError) {
            return new RequestPrinterInfoResult<T>(result.second, info);
        }

        return new RequestPrinterInfoResult<T>(null, info);
    }

    /**
     * Passes straight through to the printer and returns its success flag.
     */
    @Override
    public boolean startCommunication() {
        return printer.startCommunication();
    }

    @Override
    public boolean endCommunication() {
        return printer.endCommunication();
    }

    /**
     * Ends the printer communication when this object is finalized, after the superclass finalizer
     * runs.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        endCommunication();
    }

    @Override
    public void cancel() {
        printer.cancel();
    }

    /**
     * Selects USB with an empty value, which setPortInformation ignores for USB, then has the
     * printer look up its device through the given UsbManager.
     */
    public void setUsbManager(UsbManager usbManager) {
        setPortInformation(PrinterInfo.Port.USB, "");
        printer.getUsbDevice(usbManager);
    }

    /**
     * Selects the network port and stores the address in PrinterInfo.ipAddress.
     */
    public void setIpAddress(String ipAddress) {
        setPortInformation(PrinterInfo.Port.NET, ipAddress);
    }

    /**
     * Selects classic Bluetooth, stores the MAC address, then hands the adapter to the printer.
     */
    public void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter, String macAddress) {
        setPortInformation(PrinterInfo.Port.BLUETOOTH, macAddress);
        printer.setBluetooth(bluetoothAdapter);
    }

    /**
     * Selects BLE, stores name as the local name, then passes the context, adapter and mills value
     * on to setBluetoothLowEnergy.
     */
    public void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter, Context context, long mills, String name) {
        setPortInformation(PrinterInfo.Port.BLE, name);
        printer.setBluetoothLowEnergy(context, bluetoothAdapter, mills);
    }

    /**
     * Reads PrinterInfo, sets the port and only the one field that port uses, then writes the info
     * back. Fields for the other ports keep their earlier values.
     */
    private void setPortInformation(PrinterInfo.Port port, String value) {
        PrinterInfo printerInfo = printer.getPrinterInfo();
        printerInfo.port = port;
        switch (port) {
            case USB:
                break;
            case NET:
                printerInfo.ipAddress = value;
                break;
            case BLUETOOTH:
                printerInfo.macAddress = value;
                break;
            case BLE:
                printerInfo.setLocalName(value);
                break;
        }
        printer.setPrinterInfo(printerInfo);
    }

    /**
     * Wraps the settings in GeneralPrintSettings, copies them into the current PrinterInfo and
     * returns whether the printer accepted it. On false, Printer.getResult() holds the reason.
     */
    private boolean setPrintSettings(PrintSettings printSettings) {
        GeneralPrintSettings generalPrintSettings = new GeneralPrintSettings(printSettings);

        PrinterInfo printerInfo = printer.getPrinterInfo();
        TransferPrintSettings.transferSettings(generalPrintSettings, printerInfo);
        return printer.setPrinterInfo(printerInfo);
    }

    /**
     * Maps the status's error code to a PrintError code. Every caller passes a status it received
     * from the printer.
     */
    private PrintError.ErrorCode createPrintError(com.obvovan.ptouch.sdk.PrinterStatus status) {
        return TransferPrinterStatus.parsePrintErrorCode(status.errorCode);
    }
}
