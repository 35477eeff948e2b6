/*
 * Parses and checks received LCP frames and formats values as hex text. LCPValidateMessage walks
 * the raw bytes through the LCP_MESSAGE_STATE states, undoing 0x1B escapes and collecting to,
 * from, status, length and payload while accumulating a CRC. It then turns the CRC comparison and
 * status bits into an LCRStatusCode inside a new LCPRXMessage. The hex helpers format single
 * integers and int arrays.
 */
package android.fuelcloud.sockets.lcr.javacode;

import android.fuelcloud.lcrandroidlib.command.LCRToolsKt;

import java.util.Locale;

public class LCPUtils {

    private String HEX_FORMAT = "0x%02X";

    /**
     * Returns null only for null input. A missing or too-short buffer, or a bad header byte, stops
     * parsing but still returns a message holding the fields read so far, with status
     * NOT_PROCESSED. Only data is read, never msgLen.
     */
    public LCPRXMessage LCPValidateMessage(LCPRawTransferMessage inputMessage) {
        if (inputMessage == null) return null;
        LCP_MESSAGE_STATE msgState = LCP_MESSAGE_STATE.HEADER1;
        Integer calculatedCRC = 0x0;
        Integer msgCRC = 0;

        LCRStatusCode statusCode = LCRStatusCode.NOT_PROCESSED;
        LCRMSGReturnCode returnCode = LCRMSGReturnCode.OK;

        int[] msgData = new int[0];
        boolean isDoubleByte = false;
        boolean isMessageValid = true;
        int inputByte;
        int dataIndex = 0;
        int byteIndex = 0;
        // The count of raw bytes to read grows as parsing proceeds, by one per escape byte and by
        // the payload length; a 3-byte payload with one escaped byte needs 8 + 3 + 1 = 12.
        int msgLen = 8; // two header bytes, to, from, status, length and two CRC bytes
        int msgLength = 0;
        Integer msgFrom = 0;
        Integer msgTo = 0;
        Integer msgStatus = 0;
        while (byteIndex < msgLen && isMessageValid) {
            if (inputMessage.data == null || byteIndex >= inputMessage.data.length) {
                isMessageValid = false;
                break;
            }
            // Masking maps signed byte values into 0..255, so -2 becomes 0xFE.
            inputByte = inputMessage.data[byteIndex] & 0xFF;

            // Starting from 0, the CRC covers each raw byte before the last two of the currently
            // expected length, including both headers and any escape bytes.
            if (byteIndex < msgLen - 2)
                calculatedCRC = LCRToolsKt.updateCRC(calculatedCRC, inputByte);

            // A 0x1B that does not follow an escape is skipped by the state machine and marks the
            // next byte as literal, which clears the flag. So 0x1B 0x1B yields one 0x1B and 0x1B
            // 0x7E yields one 0x7E.
            if (inputByte == 0x1B && !isDoubleByte)
                isDoubleByte = true;
            else
                isDoubleByte = false;
            if (isDoubleByte)
                msgLen++;
            else {
                switch (msgState) {
                    case HEADER1:
                        if (inputByte == 0x7E) msgState = LCP_MESSAGE_STATE.HEADER2;
                        else isMessageValid = false;
                        break;
                    case HEADER2:
                        if (inputByte == 0x7E) msgState = LCP_MESSAGE_STATE.TO;
                        else isMessageValid = false;
                        break;
                    case TO:
                        msgState = LCP_MESSAGE_STATE.FROM;
                        msgTo = inputByte;
                        break;
                    case FROM:
                        msgState = LCP_MESSAGE_STATE.STATUS;
                        msgFrom = inputByte;
                        break;
                    case STATUS:
                        msgStatus = inputMessage.data[byteIndex] & 0xFF;
                        msgState = LCP_MESSAGE_STATE.LENGTH;
                        break;
                    case LENGTH:
                        msgLength = inputByte;
                        msgLen += msgLength;
                        msgData = new int[msgLength];
                        if (msgLength == 0)
                            msgState = LCP_MESSAGE_STATE.CRCL;
                        else {
                            msgState = LCP_MESSAGE_STATE.DATA;
                            dataIndex = 0;
                        }
                        break;
                    case DATA:
                        if (dataIndex < msgLength)
                            msgData[dataIndex] = inputByte;
                        // With an empty payload this is never reached and returnCode stays OK.
                        if (dataIndex == 0)
                            returnCode = LCRMSGReturnCode.getError(inputByte);
                        dataIndex++;
                        if (dataIndex == msgLength)
                            msgState = LCP_MESSAGE_STATE.CRCL;
                        break;
                    case CRCL:
                        msgState = LCP_MESSAGE_STATE.CRCH;
                        msgCRC = inputByte;
                        break;
                    // The state stays CRCH, and the loop ends when byteIndex reaches msgLen.
                    case CRCH:
                        msgCRC = msgCRC + inputByte * 256;
                        break;
                    default:
                        break;
                }
            }
            byteIndex++;
        }

        if (isMessageValid) {
            // Status bits are tested in a fixed priority, so a frame with both OVERRUN and BUSY
            // set gives BUFFEROVERFLOW. A clear reply bit gives NORESPONSE, a set ID bit gives
            // WRONG_ID_BIT, and only otherwise OK. A CRC mismatch gives BAD_CRC whatever the bits
            // say.
            if (calculatedCRC.equals(msgCRC)) {
                if ((LCPStatus.OVERRUN.value & msgStatus) > 0)
                    statusCode = LCRStatusCode.BUFFEROVERFLOW;
                else if ((LCPStatus.UNSUPPORTED.value & msgStatus) > 0)
                    statusCode = LCRStatusCode.UNSUPPORTEDCOMMAND;
                else if ((LCPStatus.ABORTED.value & msgStatus) > 0)
                    statusCode = LCRStatusCode.REQUESTABORTED;
                else if ((LCPStatus.NOREQUEST.value & msgStatus) > 0)
                    statusCode = LCRStatusCode.NOREQUESTACTIVE;
                else if ((LCPStatus.BUSY.value & msgStatus) > 0)
                    statusCode = LCRStatusCode.BUSY;
                else if ((LCPStatus.REPLY.value & msgStatus) == 0)
                    statusCode = LCRStatusCode.NORESPONSE;
                else if ((LCPStatus.ID_BIT_MASK.value & msgStatus) > 0)
                    statusCode = LCRStatusCode.WRONG_ID_BIT;
                else
                    statusCode = LCRStatusCode.OK;
            } else
                statusCode = LCRStatusCode.BAD_CRC;
        }

        // The from value goes first and the to value second; the constructor's reversed super call
        // maps them back, so getMsgTo() returns the parsed to byte.
        return new LCPRXMessage(
                msgFrom,
                msgTo,
                msgStatus,
                msgData,
                msgData.length,
                statusCode,
                returnCode);
    }

    /**
     * For example, 10 gives "0x0A".
     */
    public String getIntAsHexString(Integer inputValue) {
        if (inputValue == null) return "";
        return String.format(Locale.getDefault(), HEX_FORMAT, inputValue);
    }

    /**
     * Appends "0xNN, " per element and then drops the final separator, so {10, 255} gives "[0x0A,
     * 0xFF]". A null or empty array gives "".
     */
    public String getArrayAsHex(int[] inputArray) {
        if (inputArray != null && inputArray.length > 0) {
            StringBuilder outputHex = new StringBuilder("[");
            for (Integer dt : inputArray) {
                outputHex.append(String.format(HEX_FORMAT + ", ", dt));
            }
            outputHex.append("]");
            return outputHex.toString().replace(", ]", "]");
        } else return "";
    }

    public void checkData() {
        Integer[] ni = {1, 3, 2, 4, 5, 7, 6, 8, 9};
        Integer nExpectedNumber = 0;
        Integer nCheckedNumber = 0;
        for (int nIndex = 0; nIndex < 9; nIndex++) {
            nExpectedNumber = nExpectedNumber + ni[nIndex];
            if (nCheckedNumber.equals(nExpectedNumber) || nCheckedNumber.equals(ni[nIndex])) {
                nCheckedNumber = nCheckedNumber + 1;
            }
        }
    }

    /**
     * Listed in frame order; DATA is skipped when the length byte is zero.
     */
    public enum LCP_MESSAGE_STATE {
        HEADER1,
        HEADER2,
        TO,
        FROM,
        STATUS,
        LENGTH,
        DATA,
        CRCL,
        CRCH
    }
}
