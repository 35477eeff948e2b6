/*
 * Represents a reply parsed by LCPUtils.LCPValidateMessage. It carries the header bytes, the
 * payload, a status code derived from the status byte and CRC check, and a return code taken from
 * the first payload byte. Both codes can be replaced afterwards, and the busy, aborted,
 * no-request, overrun and unsupported bits of the status byte can be read or changed one at a
 * time.
 */
package android.fuelcloud.sockets.lcr.javacode;

import android.fuelcloud.lcrandroidlib.command.LCRToolsKt;

public class LCPRXMessage extends LCPMessageBase {

    private static final Integer DEF_MSG_TO = 250; // 0xFA
    private static final Integer DEF_MSG_FROM = 10; // 0x0A
    private static final Integer DEF_STATUS_BYTE = LCPStatus.SYNCHRONIZE.value;
    private LCRStatusCode statusCode;
    private LCRMSGReturnCode returnCode;

    /**
     * The result has getMsgTo() 250 and getMsgFrom() 10, because the argument order here and the
     * reversed super call cancel out. It also gets the SYNCHRONIZE status value, an empty payload,
     * NOT_PROCESSED and UNKNOWN.
     */
    public LCPRXMessage() {
        this(DEF_MSG_FROM, DEF_MSG_TO, DEF_STATUS_BYTE, new int[0], 0,
                LCRStatusCode.NOT_PROCESSED, LCRMSGReturnCode.UNKNOWN);
    }

    public LCPRXMessage(
            Integer msgTo,
            Integer msgFrom,
            Integer msgStatus,
            int[] msgData,
            Integer msgSize,
            LCRStatusCode statusCode,
            LCRMSGReturnCode returnMsgCode) {
        // The base constructor takes (to, from), so this call stores the msgFrom parameter as the
        // to address and msgTo as the from address; the default constructor and LCPValidateMessage
        // order their arguments to match.
        super(msgFrom, msgTo, msgStatus);
        // msgSize is taken as given rather than from msgData.length; LCPValidateMessage passes the
        // payload length.
        this.msgSize = msgSize;
        this.msg = msgData;
        this.statusCode = statusCode;
        this.returnCode = returnMsgCode;
    }

    public LCRMSGReturnCode getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(LCRMSGReturnCode code) {
        this.returnCode = code;
    }

    public void setStatusCode(LCRStatusCode state) {
        this.statusCode = state;
    }

    public LCRStatusCode getStatusCode() {
        return this.statusCode;
    }

    public void setStatusOfBusyBit(Boolean state) {
        setMsgStatus(LCRToolsKt.setBitState(getMsgStatus(), state, LCPStatus.BUSY.bitNumber));
    }

    public void setStatusOfRequestAbortedBit(Boolean state) {
        setMsgStatus(LCRToolsKt.setBitState(getMsgStatus(), state, LCPStatus.ABORTED.bitNumber));
    }

    public void setStatusOfNoRequestActiveBit(Boolean state) {
        setMsgStatus(LCRToolsKt.setBitState(getMsgStatus(), state, LCPStatus.NOREQUEST.bitNumber));
    }

    public void setStatusBufferOverRunBit(Boolean state) {
        setMsgStatus(LCRToolsKt.setBitState(getMsgStatus(), state, LCPStatus.OVERRUN.bitNumber));
    }

    public void setStatusUnSupportedCommandBit(Boolean state) {
        setMsgStatus(LCRToolsKt.setBitState(getMsgStatus(), state, LCPStatus.UNSUPPORTED.bitNumber));
    }

    public Boolean getStatusOfBusyBit() {
        return (getMsgStatus() & LCPStatus.BUSY.value) > 0;
    }

    public Boolean getStatusRequestAbortedBit() {
        return (getMsgStatus() & LCPStatus.ABORTED.value) > 0;
    }

    public Boolean getStatusNoRequestActiveBit() {
        return (getMsgStatus() & LCPStatus.NOREQUEST.value) > 0;
    }

    public Boolean getStatusBufferOverRunBit() {
        return (getMsgStatus() & LCPStatus.OVERRUN.value) > 0;
    }

    public Boolean getStatusUnSupportedCommandBit() {
        return (getMsgStatus() & LCPStatus.UNSUPPORTED.value) > 0;
    }

}
