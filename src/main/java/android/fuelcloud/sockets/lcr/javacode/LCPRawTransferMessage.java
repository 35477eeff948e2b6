/*
 * Wraps a received buffer, zero-filled to bufferSize, with a separate length.
 */
package android.fuelcloud.sockets.lcr.javacode;

public class LCPRawTransferMessage {
    public int[] data;
    public int msgLen;

    public LCPRawTransferMessage(Integer bufferSize, Integer msgLen) {
        this.data = new int[bufferSize];
        this.msgLen = msgLen;
    }
}
