// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served).
package com.obvovan.sdk.lmprinter;

public class RequestPrinterInfoResult<T> {
    private final T printerInfo;
    private final RequestPrinterInfoError error;

    public RequestPrinterInfoResult(T printerInfo, RequestPrinterInfoError error) {
        this.printerInfo = printerInfo;
        this.error = error;
    }

    public T getPrinterInfo() {
        return printerInfo;
    }

    public RequestPrinterInfoError getError() {
        return error;
    }
}
