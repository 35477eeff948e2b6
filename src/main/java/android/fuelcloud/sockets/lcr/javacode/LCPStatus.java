package android.fuelcloud.sockets.lcr.javacode;

/**
 * Bits of the LCP frame status byte: value is the mask, bitNumber its position. Request and
 * reply frames reuse bits 2 and 3 (check/abort request in a request, busy/aborted in a reply).
 */
public enum LCPStatus {
    SYNCHRONIZE(0x01, 0),
    IDENTIFIER(0x02, 1),
    ID_BIT_MASK(0x02, 1),
    CHECKREQUEST(0x04, 2),
    ABORTREQUEST(0x08, 3),
    BUSY(0x04, 2),
    ABORTED(0x08, 3),
    NOREQUEST(0x10, 4),
    OVERRUN(0x20, 5),
    UNSUPPORTED(0x40, 6),
    REPLY(0x80, 7),
    DEFAULT_MSG_STATUS(0x00, 0);

    public final Integer value;
    public final int bitNumber;

    LCPStatus(Integer value, int bitNumber) {
        this.value = value;
        this.bitNumber = bitNumber;
    }
}
