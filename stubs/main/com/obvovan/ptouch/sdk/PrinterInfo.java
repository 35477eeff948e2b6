// Stand-in for the Brother-style label printer SDK (com.obvovan.ptouch.sdk, JNI-backed, not served):
// the print settings a Printer carries.
package com.obvovan.ptouch.sdk;

public class PrinterInfo {
    public enum Model { RJ_2050, RJ_2150, RJ_3050Ai, RJ_3150Ai, RJ_4030, RJ_3230B }

    public enum Port { USB, NET, BLUETOOTH, BLE }

    public enum PaperSize { CUSTOM }

    public enum PrintMode { FIT_TO_PAPER }

    public enum PrintQuality { HIGH_RESOLUTION_USING_HR_IMAGE }

    public enum ErrorCode {
        ERROR_NONE(0), ERROR_COMMUNICATION_ERROR(1), ERROR_FILE_NOT_FOUND(2), ERROR_INVALID_PARAMETER(3),
        ERROR_CANCEL(4);

        private final int id;

        ErrorCode(int id) {
            this.id = id;
        }

        public int getID() {
            return id;
        }

        public static ErrorCode valueFromID(int id) {
            for (ErrorCode code : values()) {
                if (code.id == id) return code;
            }
            return ERROR_INVALID_PARAMETER;
        }
    }

    public Model printerModel = Model.RJ_2050;
    public Port port = Port.BLUETOOTH;
    public String workPath = "";
    public String macAddress = "";
    public String ipAddress = "";
    public String customPaper = "";
    public PaperSize paperSize = PaperSize.CUSTOM;
    public PrintMode printMode = PrintMode.FIT_TO_PAPER;
    public PrintQuality printQuality = PrintQuality.HIGH_RESOLUTION_USING_HR_IMAGE;
    public boolean isAutoCut = true;
    public int numberOfCopies = 1;
    private String localName = "";

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getLocalName() {
        return localName;
    }
}
