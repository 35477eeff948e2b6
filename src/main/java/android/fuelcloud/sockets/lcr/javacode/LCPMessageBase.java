/*
 * Holds the addressing, status byte and frame data shared by outgoing and incoming LCP messages.
 * Subclasses write msg and msgSize directly because both are package-visible. Status bits are
 * changed through setters that pass the current status to LCRToolsKt.setBitState with a bit number
 * from LCPStatus and store the returned value.
 */
package android.fuelcloud.sockets.lcr.javacode;

import android.fuelcloud.lcrandroidlib.command.LCRToolsKt;

public abstract class LCPMessageBase {
    private Integer msgFrom;
    private Integer msgTo;
    /**
     * For LCPTXMessage this is the full encoded frame built by updateMessage; for LCPRXMessage it
     * is the parsed payload.
     */
    int[] msg;
    private Integer msgStatus;
    Integer msgSize = 0;

    public LCPMessageBase(Integer msgTo, Integer msgFrom, Integer msgStatus) {
        this.msgTo = msgTo;
        this.msgFrom = msgFrom;
        this.msgStatus = msgStatus;
    }

    public Integer getMsgFrom() {
        return msgFrom;
    }

    public Integer getMsgTo() {
        return msgTo;
    }

    public int[] getMsg() {
        return msg;
    }

    public void setMsg(int[] msg) {
        this.msg = msg;
    }

    public Integer getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setStatusIdentifierBit(Boolean state) {
        setMsgStatus(LCRToolsKt.setBitState(getMsgStatus(), state, LCPStatus.IDENTIFIER.bitNumber));
    }

    public void setStatusSynchronizeBit(Boolean state) {
        setMsgStatus(LCRToolsKt.setBitState(getMsgStatus(), state, LCPStatus.SYNCHRONIZE.bitNumber));
    }

    private void setStatusReplyBit(Boolean state) {
        setMsgStatus(LCRToolsKt.setBitState(getMsgStatus(), state, 7));
    }

    /**
     * The bit getters unbox msgStatus, so a null status throws NullPointerException; any nonzero
     * masked result counts as set.
     */
    public Boolean getStatusIdentificationBit() {
        return (msgStatus & LCPStatus.ID_BIT_MASK.value) > 0;
    }

    public Boolean getStatusSynchronizeBit() {
        return (msgStatus & LCPStatus.SYNCHRONIZE.value) > 0;
    }

    public Boolean getStatusReplyBit() {
        return (msgStatus & LCPStatus.REPLY.value) > 0;
    }
}
