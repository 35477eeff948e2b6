// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served): the status text a printer reports, whose first
// line names its model.
package com.obvovan.sdk.lmprinter;

public class PrinterStatus {
    private final String status;

    public PrinterStatus(String status) {
        this.status = status;
    }

    public String getModel() {
        int end = status.indexOf('\n');
        return (end < 0 ? status : status.substring(0, end)).trim();
    }
}
