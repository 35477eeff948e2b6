// Stand-in for the Epson ePOS2 SDK's com.epson.epos2.printer.PrinterStatusInfo (SDK not served).
package com.epson.epos2.printer;

/**
 * Only connection, online and error status are kept here, while Epson's PrinterStatusInfo also
 * reports states such as cover, paper and drawer.
 */
public class PrinterStatusInfo {
    private final int connection;
    private final int online;
    private final int errorStatus;

    PrinterStatusInfo(int connection, int online, int errorStatus) {
        this.connection = connection;
        this.online = online;
        this.errorStatus = errorStatus;
    }

    public int getConnection() {
        return connection;
    }

    public int getOnline() {
        return online;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}
