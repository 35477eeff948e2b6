/*
 * Maps numeric return codes reported by an LCR to named constants with readable messages. getError
 * turns a code, such as the first payload byte read by LCPUtils.LCPValidateMessage, into a
 * constant by scanning values() for an equal value. getErrorWithCode formats a constant as its
 * decimal value and message. Null and unlisted codes map to UNKNOWN.
 */
package android.fuelcloud.sockets.lcr.javacode;

import androidx.annotation.Keep;

/**
 * Keep tells the Android code shrinker to retain this enum with its constants and members
 * unchanged.
 */
@Keep
public enum LCRMSGReturnCode {
    /* Request Success Code */
    OK(0x00, "LCR Request was success"),

    /* Common Request Error Codes */
    RD_PARAMID(0x20, "Bad parameter identifier return code"),
    /**
     * Error values start at 0x20, so any code from 0x01 to 0x1F falls through getError to UNKNOWN.
     */
    RD_FIELDNUM(0x21, "Bad field number return code"),
    RD_FIELDDATA(0x22, "Bad field data"),
    RD_NOTSET(0x23, "Set not allowed due to mode vs status"),
    RD_COMMANDNUM(0x24, "Bad command number return code"),
    RD_DEVICEADDR(0x25, "Bad device address"),
    RD_REQUESTQUEUED(0x26, "Request is queued"),
    RD_NOREQUESTQUEUED(0x27, "No request is queued"),
    RD_REQUESTABORTED(0x28, "Request has been aborted"),
    RD_PREVIOUSREQUEST(0x29, "Previous request being processed"),
    RD_ABORTNOTALLOWED(0x2A, "Abort is not allowed"),
    RD_PARAMBLOCK(0x2B, "Bad parameter block number return code"),
    RD_BAUDRATE(0x2C, "Bad baud rate"),

    /* EPROM Request Error Codes */
    RF_START(0x30, "Start operation failed"),
    RF_NOACK(0x31, "A shift out operation was not acknowledged"),
    RF_CRC(0x32, "CRC error on read data"),
    RF_PARAMETERS(0x33, "Invalid input parameters"),
    RF_PAGEBOUNDARY(0x34, "Page boundary error"),
    RF_WRITEFAILED(0x35, "Write operation failed"),

    /* RTI and Field Initialization Request Error Codes */
    RT_OVERRANGE(0x40, "Temperature Over range"),
    RT_UNDERRANGE(0x41, "Temperature Under range"),

    /**
     * No constant has 0x42, so getError(0x42) returns UNKNOWN.
     */
    RT_VCFTYPE(0x43, "VCF type error"),
    RT_PARAMLIMIT(0x44, "Table parameter out of limits"),
    RT_DOMAIN(0x45, "Temperature domain error"),

    /* NBS Interface Card Request Error Codes */
    RA_OPEN(0x50, "NBS card initialization error"),
    RA_CLOSE(0x51, "NBS card termination error"),
    RA_CONNECT(0x52, "Connection failed error"),
    RA_MSGSIZE(0x53, "Message size error"),
    RA_DEVICE(0x54, "Invalid device number"),
    RA_FIELDNUM(0x55, "Invalid field number"),
    RA_FIELDDATA(0x56, "Bad field data"),
    RA_COMMANDNUM(0x57, "Invalid command number"),
    RA_NODEVICES(0x58, "No devices present in network"),
    RA_VERSION(0x59, "Device Version mismatch"),
    RA_PARAMSTRING(0x5A, "Bad environment parameter string"),
    RA_NOREQUESTQUEUED(0x5B, "No request has been queued"),
    RA_QUEUEDREQUEST(0x5C, "A request is already queued"),
    RA_REQUESTCODE(0x5D, "Invalid request code queued"),
    RA_NOTOPENED(0x5E, "Network communications is not opened"),
    RA_ALREADYOPENED(0x5F, "Network communications already opened"),

    /* Printer Request Error Codes */
    RP_PRINTERBUSY(0x60, "The printer is busy"),
    RP_OVERFLOW(0x61, "Printer buffer overflow"),
    RP_TIMEOUT(0x62, "Printer timeout"),

    /* LCR Request Error Codes */
    RQ_FIELDINIT(0x70, "Flash variable has not been initialized"),
    RQ_FIELDRANGE(0x71, "New field table data out of range"),
    RQ_NOTREAD(0x72, "Flash structure not yet read"),
    RQ_GROSSNOTACTIVE(0x73, "Primary Field preset is not active"),
    RQ_NETNOTACTIVE(0x74, "Optional Field preset is not active"),
    RQ_NEVERSETTABLE(0x75, "Field is never settable"),
    RQ_FIELDNOTUSED(0x76, "Field is not used"),
    RQ_BADSWITCH(0x77, "Bad switch position for requested command"),
    RQ_BADSTATE(0x78, "Bad machine state for requested command"),
    RQ_PENDINGTICKET(0x79, "Command ignored due to pending ticket"),
    RQ_FLASHPROTECTED(0x7A, "Flash is protected via the switch"),
    RQ_DUPLINEARPOINT(0x7B, "Duplicate linearization points"),
    RQ_LINEARRANGE(0x7C, "Adjacent linear points range error"),
    RQ_ENDOFLIST(0x7D, "End of transactions list"),
    RQ_LOSTRANSACTIONS(0x7E, "Transactions were lost in the LCR"),
    RQ_CUSTOMERNOTSET(0x7F, "Customer number has not been set"),

    /* Request error codes for conditions reported through the status byte */
    NO_REQUEST_ACTIVE(209, "The LCR reported that no request was active"),//0xD1
    NO_RESPONSE_IN_TIMEOUT(210, "The LCR did not respond within the timeout value specified"),//0xD2
    LAST_REQUEST_ABORTED(211, "The LCR aborted the last request"),//0xD3
    UNSUPPORTED_REQUEST(212, "Unsupported request"),//0xD4
    BUFFER_OVERFLOW(213, "The LCR reported a buffer overflow condition"),//0xD5
    BUSY_WITH_LAST_REQUEST(214, "The LCR reported that it is busy working on the last request"),//0xD6
    INVALID_MSG_SIZE(218, "The message size of the incoming message does not match the expected size"),//0xDA
    INVALID_MSG_ID(223, "The message with an invalid message ID has been received."),//0xDF
    /**
     * 255 is both a listed code and the fallback, so a result of UNKNOWN does not tell whether 255
     * arrived or the code was unlisted.
     */
    UNKNOWN(255, "Unknown error"); //0xFF

    /**
     * Compared with equals in getError, so lookup goes by numeric value rather than by boxed
     * identity.
     */
    public final Integer value;
    public final String errorMsg;

    LCRMSGReturnCode(Integer value, String errorMsg) {
        this.value = value;
        this.errorMsg = errorMsg;
    }

    /**
     * Searches all constants in declaration order, and the values are all distinct, so at most one
     * can match; for example, getError(0x26) returns RD_REQUESTQUEUED.
     */
    public static LCRMSGReturnCode getError(Integer code) {
        if (code == null) return UNKNOWN;
        LCRMSGReturnCode[] errorCodes = LCRMSGReturnCode.values();
        for (LCRMSGReturnCode errorCode : errorCodes) {
            if (errorCode.value.equals(code)) {
                return errorCode;
            }
        }

        return UNKNOWN;
    }

    /**
     * The value is printed in decimal, so RD_PARAMID gives "32 : Bad parameter identifier return
     * code".
     */
    public String getErrorWithCode() {
        return value.toString() + " : " + errorMsg;
    }
}
