/*
 * Builds and parses hex-encoded packets encrypted with AES in CBC mode without padding, using the
 * bytes of ConstantsKt.getKEY_IV_CB() as both key and IV. createRequest lays out session key,
 * serial number, request text and a checksum, zero-pads to a 16-byte multiple, encrypts through
 * stringEncrypt, and wraps the hex in a start marker, little-endian length, IV and end marker.
 * decryptedData strips the same framing and decrypts through decrypt. Both paths re-initialise the
 * one shared Cipher before use, and a sessionKey set through setsSessionKey is used by the next
 * createRequest.
 */
package android.fuelcloud.sockets.socketutils;

import android.fuelcloud.utils.ConstantsKt;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The type Ase cipher.
 */
public class ASECipher {

    public String TAG = "ASECipher";

    /**
     * Start-of-packet marker in hex; decryptedData finds its first occurrence and skips its 8
     * characters.
     */
    public final String SOP_VAL = "aa55aa55";
    public String SN = "";
    /**
     * Only the low 32 bits are sent, through longToByte; zero is sent as four zero bytes.
     */
    public long sessionKey = 0;
    /**
     * These bytes become both the IV and the AES key in the constructor; CBC needs exactly 16 IV
     * bytes, and decryptedData assumes the IV field is 32 hex characters.
     */
    public final String iv = ConstantsKt.getKEY_IV_CB();
    public IvParameterSpec ivspec;
    public SecretKeySpec keyspec;
    public Cipher cipher;

    /**
     * Instantiates a new Ase cipher.
     *
     * @param aSN the serial number
     */
    public ASECipher(String aSN) {
        SN = aSN;
        ivspec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        // The key uses the same bytes as the IV, so their length also sets the key size, with 16
        // bytes giving AES-128.
        keyspec = new SecretKeySpec(iv.getBytes(StandardCharsets.UTF_8), "AES");
        try {
            // If this lookup fails the exception is only printed and cipher stays null, so later
            // stringEncrypt and decrypt calls fail.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets session key.
     *
     * @param aSessionKey the session key
     */
    public void setsSessionKey(long aSessionKey) {
        sessionKey = aSessionKey;
    }

    /**
     * Gets iv.
     *
     * @return the iv
     */
    public final String getIv() {
        // Two lowercase hex characters per IV byte; every request carries this between the length
        // field and the ciphertext.
        return bytesToHex(iv.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds an encrypted request packet.
     *
     * @param data the data
     * @return the string
     */

    public String createRequest(String data) {
        // Result is marker, 8 hex length characters, IV hex, ciphertext hex, end marker; for
        // example SN "AB", data "X" and no session give 11 plain bytes, padded to 16, with length
        // field "0b000000".
        StringBuilder sb = new StringBuilder();
        sb.append(SOP_VAL);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            /* Write Session Key */
            StringBuilder part = new StringBuilder();
            // Both branches write exactly four bytes; longToByte(0) would give the same zeros.
            if (sessionKey == 0) {
                part.append((char) 0x00);
                part.append((char) 0x00);
                part.append((char) 0x00);
                part.append((char) 0x00);
                baos.write(part.toString().getBytes());
            } else {
                baos.write(longToByte(sessionKey));
            }

            /* Write Serial Number */
            part = new StringBuilder();
            part.append(SN);
            part.append((char) 0x00);
            // The NUL byte ends the serial number; getBytes() uses the platform default charset,
            // so non-ASCII characters may take several bytes.
            baos.write(part.toString().getBytes());

            /* Write Request */
            part = new StringBuilder();
            part.append(data);
            part.append((char) 0x0A);
            baos.write(part.toString().getBytes());

            /* Write Check Sum */
            baos.write(convert2Byte(countCheckSum(baos.toByteArray())));

            // The checksum covers everything written so far and is appended low byte first; rlen
            // is taken before padding, so the length counts the checksum but not the fill bytes.
            int rlen = baos.size();

            /* Fill 0x00 */
            int baosLen = baos.size();
            // AES/CBC/NoPadding rejects input that is not a multiple of 16 bytes, so 11 bytes get
            // 5 zeros while 32 bytes get none.
            int diflen = baosLen % 16;
            if (diflen > 0) {
                for (int index = 0; index < 16 - diflen; index++) {
                    baos.write(0x00);
                }
            }

            String aLen = getLength(rlen);
            String encrypted = stringEncrypt(baos.toByteArray());
            sb.append(aLen);
            sb.append(getIv());
            sb.append(encrypted);
        } catch (Exception e) {
            // Length, IV and ciphertext are appended only after encryption succeeds, so on failure
            // the caller gets just the start and end markers.
            e.printStackTrace();
            Log.e(TAG, "Exception:" + e.getMessage());
        }
        // End-of-packet marker, appended even when building failed; decryptedData looks for its
        // first occurrence.
        sb.append("4433220a");
        return sb.toString();
    }

    /**
     * String encrypt string.
     *
     * @param input the input
     * @return the string
     * @throws Exception the exception
     */
    public String stringEncrypt(byte[] input) throws Exception {
        // Input must also be a multiple of 16 bytes because of NoPadding, or doFinal throws and
        // the message is rethrown with an "[encrypt] " prefix.
        if (input == null || input.length == 0)
            throw new Exception("Empty string");

        byte[] encrypted = null;
        try {
            // Re-initialising resets CBC chaining, so every message starts from the same fixed IV.
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            encrypted = cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("[encrypt] "
                    + e.getMessage());
        }
        return bytesToHex(encrypted);
    }

    /**
     * Decrypt byte [ ].
     *
     * @param code the code
     * @return the byte [ ]
     * @throws Exception the exception
     */
    public final byte[] decrypt(String code) throws Exception {
        if (code == null || code.length() == 0)
            throw new Exception("Empty string");

        byte[] decrypted = null;
        try {
            // Failures such as invalid hex or a length that is not a multiple of 16 bytes are
            // printed and null is returned instead of thrown; decryptedData then fails at its copy
            // step and returns an empty string.
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            decrypted = cipher.doFinal(hexToBytes(code));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Bytes to hex string.
     *
     * @param data the data
     * @return the string
     */
    public final String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        } else {
            StringBuilder buf = new StringBuilder();
            for (byte aData : data) {
                // The do-while runs twice per byte, high nibble then low nibble, so 0x4F gives
                // "4f"; the mask removes sign extension of negative bytes.
                int halfbyte = (aData >>> 4) & 0x0F;
                int two_halfs = 0;
                do {
                    buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                    halfbyte = aData & 0x0F;
                } while (two_halfs++ < 1);
            }
            return buf.toString();
        }
    }

    /**
     * Hex to bytes byte [ ].
     *
     * @param hexString the hex string
     * @return the byte [ ]
     */
    public final byte[] hexToBytes(String hexString) {
        byte[] byteResult;
        if (hexString == null) {
            return null;
        } else if (hexString.length() < 2) {
            return null;
        } else {
            int size = hexString.length() / 2;
            byteResult = new byte[size];

            for (int i = 0; i < size; ++i) {
                int index = i * 2;
                int m = Integer.parseInt(hexString.substring(index, index + 2), 16);
                byteResult[i] = (byte) m;
            }
            return byteResult;
        }
    }

    /**
     * Long to byte byte [ ].
     *
     * @param longValue the long value
     * @return the byte [ ]
     */
    public byte[] longToByte(long longValue) {
        // Keeps only the low 32 bits, least significant byte first; 0x01020304 gives 04 03 02 01.
        return new byte[]{
                (byte) longValue,
                (byte) (longValue >>> 8),
                (byte) (longValue >>> 16),
                (byte) (longValue >>> 24)
        };
    }

    /**
     * Fletcher-16-style sums with modulus 255, returned as behind << 8 | front. Each byte passes
     * through intToByte and bytesToHex, so 0x41 becomes "4100" = 16640, and since 256 ≡ 1 mod 255
     * that adds 65, the unsigned byte value; a negative byte's extra 0xff adds 255 ≡ 0.
     */
    public final int countCheckSum(byte[] data) {
        int frontValue = 0;
        int behindValue = 0;
        for (byte b : data) {
            frontValue = (frontValue + (int) Long.parseLong(bytesToHex(intToByte(b)).replaceAll("\\s+", ""), 16)) % 255;
            behindValue = (behindValue + frontValue) % 255;
        }
        return (behindValue << 8) | (frontValue);
    }

    /**
     * Two bytes, low first; for a sign-extended negative byte the second byte is 0xff, otherwise
     * 0x00.
     */
    public final byte[] intToByte(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8)};
    }

    /**
     * Low byte first, the same order as the length field and session key.
     */
    public final byte[] convert2Byte(int value) {
        return new byte[]{(byte) (value & 0x000000FF), (byte) ((value >> 8) & 0x000000FF)};
    }

    /**
     * Decrypt string.
     *
     * @param data the data
     * @return the string
     */
    public String decryptedData(String data) {
        // Expects marker, 8 hex length characters, 32 hex IV characters, ciphertext hex and end
        // marker, as createRequest builds them; every failure gives an empty string.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        byte[] decrypted;
        int dataBuff;
        try {
            Log.e(TAG,"decryptedData:"+data);
            String playLoad = data;
            // get Start of Packet
            int start = playLoad.indexOf(SOP_VAL);
            // Get End Of Packet
            int end = playLoad.indexOf("4433220a");

            if (start == -1 || end == -1) {
                return "";
            }
            // If the end marker precedes the start marker or the content is too short for the
            // length and IV fields, substring throws and an empty string is returned.
            playLoad = playLoad.substring(start + 8, end);
            // Get Size of Packet
            String sLen = playLoad.substring(0, 8);
            // Read back little-endian, so "0b000000" gives 11.
            int length = getLengthReturn(hexToBytes(sLen));
            Log.e(TAG,"sLen:" + sLen + "||Value:" + length);
            // Get iv
            String Iv = playLoad.substring(sLen.length(), sLen.length() + 32);
            // Get Data
            String dataHex = playLoad.substring(sLen.length() + Iv.length());
            Log.e(TAG,"Data:" + dataHex);
            // The received IV is only skipped; decryption always uses the fixed ivspec.
            decrypted = decrypt(dataHex);
            // Drops the two checksum bytes counted in the length; length 40 keeps plaintext bytes
            // 21 through 37.
            dataBuff = length - 2;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        try {
            // Skips the first 21 plaintext bytes; a null plaintext or an end below 21 throws and
            // gives an empty string, while an end past the array pads with zero bytes.
            byte[] resBuff = Arrays.copyOfRange(decrypted, 21, dataBuff);
            return new String(resBuff, StandardCharsets.US_ASCII);
        } catch (OutOfMemoryError | Exception e) {
            return "";
        }
    }

    /**
     * Gets length.
     *
     * @param value the value
     * @return the length
     */
    public final String getLength(int value) {
        // Least significant byte first, so 11 gives "0b000000".
        ByteBuffer lengthBuff = ByteBuffer.allocate(4);
        lengthBuff.order(ByteOrder.LITTLE_ENDIAN);
        lengthBuff.putInt(value);
        return bytesToHex(lengthBuff.array());
    }

    public final int getLengthReturn(byte[] value) {
        // Needs at least four bytes, otherwise getInt throws BufferUnderflowException; extra bytes
        // are ignored.
        return ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    //returns hex string from byte array
    public String getHexResponse(byte[] bytes) {
        // Same lowercase output as bytesToHex, but a null array throws NullPointerException
        // instead of returning null.
        String hexAlphabet = "0123456789abcdef";

        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);

        // Append upper 4 bits and lower 4 bits
        for (byte aByte : bytes) {
            stringBuilder.append(hexAlphabet.charAt((aByte & 0xF0) >> 4)).append(hexAlphabet.charAt((aByte & 0x0F)));
        }

        return stringBuilder.toString();
    }
}
