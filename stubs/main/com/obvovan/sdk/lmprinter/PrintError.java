// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served): the outcome of a print.
package com.obvovan.sdk.lmprinter;

import java.util.List;

public class PrintError {
    public enum ErrorCode {
        NoError(0), PrintSettingsError(1), FilepathURLError(2), PDFPageError(3), PrinterStatusErrorCommunicationError(4),
        Cancelled(5), UnknownError(6);

        private final int id;

        ErrorCode(int id) {
            this.id = id;
        }

        public int getID() {
            return id;
        }
    }

    private final ErrorCode code;
    private final Log mainLog;
    private final List<Log> allLogs;

    public PrintError(ErrorCode code, Log mainLog, List<Log> allLogs) {
        this.code = code;
        this.mainLog = mainLog;
        this.allLogs = allLogs;
    }

    public ErrorCode getCode() {
        return code;
    }

    public Log getMainLog() {
        return mainLog;
    }

    public List<Log> getAllLogs() {
        return allLogs;
    }
}
