// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served): the outcome of a status request.
package com.obvovan.sdk.lmprinter;

public class GetStatusError {
    public enum ErrorCode { NoError, PrinterStatusErrorCommunicationError, UnknownError }

    private final ErrorCode code;

    public GetStatusError(ErrorCode code) {
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}
