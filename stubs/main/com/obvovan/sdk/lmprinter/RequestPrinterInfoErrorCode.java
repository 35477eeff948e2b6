// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served).
package com.obvovan.sdk.lmprinter;

public enum RequestPrinterInfoErrorCode { NoError, ConnectionFailed, Unsupported, UnknownError }
