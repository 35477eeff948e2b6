/*
 * Builds an outgoing LCP frame from addresses, a status byte and a payload. Every constructor ends
 * in the five-argument one, which converts the payload and calls updateMessage. updateMessage
 * writes two 0x7E header bytes, the escaped to, from, status, length and payload bytes, and a
 * two-byte CRC into msg. The status setters change only the status value, so updateMessage must be
 * called again before msg reflects them.
 */
package android.fuelcloud.sockets.lcr.javacode;

import android.fuelcloud.lcrandroidlib.command.LCRToolsKt;

import java.util.Arrays;

public class LCPTXMessage extends LCPMessageBase {

    /**
     * Set by LCRToolsKt.setMessageArray; a non-empty int array wins over a non-empty string, and
     * when neither has content the payload is empty.
     */
    private int[] inputData;

    public LCPTXMessage(Integer from, Integer to) {
        this(from, to, LCPStatus.DEFAULT_MSG_STATUS.value);
    }

    public LCPTXMessage(Integer from, Integer to, int[] msgData) {
        this(from, to, LCPStatus.DEFAULT_MSG_STATUS.value, msgData);
    }

    public LCPTXMessage(Integer from, Integer to, String inputData) {
        this(from, to, LCPStatus.DEFAULT_MSG_STATUS.value, inputData);
    }

    public LCPTXMessage(Integer from, Integer to, Integer msgStatus) {
        this(from, to, msgStatus, new int[0]);
    }

    public LCPTXMessage(Integer from, Integer to, Integer msgStatus, String inputData) {
        this(from, to, msgStatus, new int[0], inputData);
    }

    public LCPTXMessage(Integer from, Integer to, Integer msgStatus, int[] msgData) {
        this(from, to, msgStatus, msgData, null);
    }

    public LCPTXMessage(Integer from, Integer to, Integer msgStatus, int[] msgData, String inputData) {
        super(to, from, msgStatus);
        if (msgData != null && msgData.length > 0) {
            this.inputData = LCRToolsKt.setMessageArray(msgData);
        } else if (inputData != null && inputData.length() > 0) {
            this.inputData = LCRToolsKt.setMessageArray(inputData);
        } else {
            this.inputData = new int[0];
        }
        updateMessage();
    }

    public void setStatusCheckRequestBit(Boolean state) {
        setMsgStatus(LCRToolsKt.setBitState(getMsgStatus(), state, LCPStatus.CHECKREQUEST.bitNumber));
    }

    public void setStatusAbortRequestBit(Boolean state) {
        setMsgStatus(LCRToolsKt.setBitState(getMsgStatus(), state, LCPStatus.ABORTREQUEST.bitNumber));
    }

    public Boolean getStatusCheckRequestBit() {
        return (getMsgStatus() & LCPStatus.CHECKREQUEST.value) > 0;
    }

    public Boolean getStatusAbortRequestBit() {
        return (getMsgStatus() & LCPStatus.ABORTREQUEST.value) > 0;
    }

    public void updateMessage() {
        int workCRC;
        // Sized for the unescaped frame: 2 headers, to, from, status, length, the payload and 2
        // CRC bytes, so an empty payload gives 8 slots. Each escape grows the array by one, so
        // msgSize ends equal to msg.length.
        msg = new int[inputData.length + 8];
        msgSize = 0;
        msg[msgSize++] = 0x7E;
        msg[msgSize++] = 0x7E;

        // The headers are written raw, and instead of running over them the CRC starts from
        // 0x7E7E.
        workCRC = LCPAppendByte(getMsgTo(), 0x7E7E);
        workCRC = LCPAppendByte(getMsgFrom(), workCRC);

        workCRC = LCPAppendByte(getMsgStatus(), workCRC);
        workCRC = LCPAppendByte(inputData.length, workCRC);

        for (int dataByte : inputData) {
            workCRC = LCPAppendByte(dataByte, workCRC);
        }

        // For example, 0x1234 gives crcLo 0x34 and crcHi 0x12; the low byte is sent first, and
        // both are escaped but not fed into the CRC.
        int crcLo = workCRC % 256;
        int crcHi = workCRC / 256;

        LCPAppendByte(crcLo);
        LCPAppendByte(crcHi);
    }

    private int[] addArraySize(int[] inputArray) {
        return Arrays.copyOf(inputArray, inputArray.length + 1);
    }

    /**
     * A 0x1B or 0x7E byte gets an extra 0x1B in front, and that escape byte is folded into the CRC
     * too. For example, a to address of 0x7E makes an empty-payload frame 9 entries long.
     */
    private int LCPAppendByte(Integer inputByte, Integer inputCRC) {
        int workByte = inputByte;
        int workCRC = inputCRC;
        if (workByte == 0x1B || workByte == 0x7E) {
            msg = addArraySize(msg);
            msg[msgSize++] = 0x1B;
            workCRC = LCRToolsKt.updateCRC(workCRC, 0x1B);
        }
        msg[msgSize++] = workByte;
        workCRC = LCRToolsKt.updateCRC(workCRC, workByte);
        return workCRC;
    }

    private void LCPAppendByte(Integer inputByte) {
        int workByte = inputByte;
        if (workByte == 0x1B || workByte == 0x7E) {
            msg = addArraySize(msg);
            msg[msgSize++] = 0x1B;
        }
        msg[msgSize++] = workByte;
    }
}
