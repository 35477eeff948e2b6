// Stand-in for the Epson ePOS2 SDK's com.epson.epos2.printer.ReceiveListener (SDK not served).
package com.epson.epos2.printer;

public interface ReceiveListener {
    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
