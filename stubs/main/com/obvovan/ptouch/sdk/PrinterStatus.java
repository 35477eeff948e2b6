// Stand-in for the Brother-style label printer SDK (com.obvovan.ptouch.sdk, JNI-backed, not served):
// the outcome of a print call.
package com.obvovan.ptouch.sdk;

public class PrinterStatus {
    public PrinterInfo.ErrorCode errorCode;

    public PrinterStatus(PrinterInfo.ErrorCode errorCode) {
        this.errorCode = errorCode;
    }
}
