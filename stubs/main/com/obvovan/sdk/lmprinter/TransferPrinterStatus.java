// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served): maps the older SDK's error codes to this one's.
package com.obvovan.sdk.lmprinter;

import com.obvovan.ptouch.sdk.PrinterInfo;

public class TransferPrinterStatus {
    public static PrintError.ErrorCode parsePrintErrorCode(PrinterInfo.ErrorCode code) {
        switch (code) {
            case ERROR_NONE:
                return PrintError.ErrorCode.NoError;
            case ERROR_COMMUNICATION_ERROR:
                return PrintError.ErrorCode.PrinterStatusErrorCommunicationError;
            case ERROR_FILE_NOT_FOUND:
                return PrintError.ErrorCode.FilepathURLError;
            case ERROR_INVALID_PARAMETER:
                return PrintError.ErrorCode.PrintSettingsError;
            case ERROR_CANCEL:
                return PrintError.ErrorCode.Cancelled;
            default:
                return PrintError.ErrorCode.UnknownError;
        }
    }

    public static GetStatusError.ErrorCode parseGetStatusErrorCode(PrinterInfo.ErrorCode code) {
        switch (code) {
            case ERROR_NONE:
                return GetStatusError.ErrorCode.NoError;
            case ERROR_COMMUNICATION_ERROR:
                return GetStatusError.ErrorCode.PrinterStatusErrorCommunicationError;
            default:
                return GetStatusError.ErrorCode.UnknownError;
        }
    }
}
