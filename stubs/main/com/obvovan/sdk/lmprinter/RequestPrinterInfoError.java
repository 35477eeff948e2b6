// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served).
package com.obvovan.sdk.lmprinter;

import java.util.List;

public class RequestPrinterInfoError {
    private final RequestPrinterInfoErrorCode code;
    private final List<Log> allLogs;
    private final String mainLog;

    public RequestPrinterInfoError(RequestPrinterInfoErrorCode code, List<Log> allLogs, String mainLog) {
        this.code = code;
        this.allLogs = allLogs;
        this.mainLog = mainLog;
    }

    public RequestPrinterInfoErrorCode getCode() {
        return code;
    }

    public List<Log> getAllLogs() {
        return allLogs;
    }

    public String getMainLog() {
        return mainLog;
    }
}
