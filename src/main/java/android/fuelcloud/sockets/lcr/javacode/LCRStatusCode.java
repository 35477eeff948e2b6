/*
 * Lists result codes that LCPUtils.LCPValidateMessage assigns to parsed replies, each exposing its
 * number through ConstInterface.
 */
package android.fuelcloud.sockets.lcr.javacode;

import androidx.annotation.Keep;

@Keep
public enum LCRStatusCode implements ConstInterface {
    /**
     * These two are negative, so they stay apart from every byte-valued code below.
     */
    WRONG_ID_BIT(-2),
    NOT_PROCESSED(-1),
    OK(0x00),
    BAD_CRC(0x0A),
    PARAMBLOCK(0x2B),
    BAD_SENDERADDRESS(0x0B),

    /* Result codes for error conditions reported by an LCR */
    NOREQUESTACTIVE(209),    //0xD1
    NORESPONSE(210),    //0xD2
    REQUESTABORTED(211),    //0xD3
    UNSUPPORTEDCOMMAND(212),    //0xD4
    BUFFEROVERFLOW(213),    //0xD5
    BUSY(214),    //0xD6
    MESSAGESIZE(218);    //0xDA

    public final Integer value;

    LCRStatusCode(Integer value) {
        this.value = value;
    }

    @Override
    public Number getValue() {
        return value;
    }

    @Override
    public String toValueString() {
        return value.toString();
    }

    public Integer asInt() {
        return this.value;
    }
}
