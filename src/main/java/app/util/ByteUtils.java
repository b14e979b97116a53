/*
 * Builds and reads the byte frames exchanged with the cane. encodeNumber makes the
 * emergency-number payload, and wrapPacket frames any payload with the AA header and a check byte.
 * The int, hex and equipment-code helpers convert values for logs and the server.
 */
package app.util;

import java.nio.charset.StandardCharsets;

/**
 * Frames and numbers of the cane's BLE protocol: a frame is AA, the payload and a check byte, the
 * low byte of the sum of all bytes before it. Ints are 4 bytes, big-endian.
 */
public class ByteUtils {

    /**
     * The frame to write for one of the shared BleCommands arrays (a new array, the command is not changed).
     */
    public static byte[] toBytes(byte[] command) {
        return wrapPacket(command);
    }

    public static int bytesToInt(byte[] bytes) {
        // Masking each byte with 0xFF stops sign extension; 00 00 01 02 gives 258, and fewer than
        // 4 bytes throws.
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    public static byte[] intToBytes(int value) {
        // Each cast keeps the low 8 bits of its shift, so 258 gives 00 00 01 02.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Check byte of a frame whose last byte is still empty.
     */
    public static byte calcChecksum(byte[] frame) {
        byte[] data = new byte[frame.length - 1];
        System.arraycopy(frame, 0, data, 0, data.length);
        return (byte) calcDataChecksum(data);
    }

    /**
     * Check byte of the bytes given, sign-extended as the received check byte is compared with it.
     */
    public static int calcDataChecksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b;
        }
        // Summing signed bytes gives the same low byte as summing unsigned ones: AA 02 31 32 sums
        // to 0x10F, so the check byte is 0F.
        return (byte) sum;
    }

    /**
     * Emergency number payload: command 0x02 and the number's digits in ASCII.
     */
    public static byte[] encodeNumber(String number) {
        // Characters outside ASCII become ? bytes rather than causing an error.
        byte[] digits = number.getBytes(StandardCharsets.US_ASCII);
        byte[] payload = new byte[digits.length + 1];
        payload[0] = 0x02;
        System.arraycopy(digits, 0, payload, 1, digits.length);
        return payload;
    }

    public static byte[] wrapPacket(byte[] payload) {
        byte[] frame = new byte[payload.length + 2];
        frame[0] = (byte) 0xAA;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        // The check-byte slot is the last one and still holds 0 here, and calcChecksum leaves it
        // out; an empty payload gives the frame AA AA.
        frame[frame.length - 1] = calcChecksum(frame);
        return frame;
    }

    public static byte[] phoneNumberToBytes(String number) {
        return wrapPacket(encodeNumber(number));
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking makes negative bytes print as two hex digits, so 0A FF becomes 0AFF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The cane's equipment code, its number for the server and the user: the MAC without colons, upper case.
     */
    public static String toEquipmentCode(String mac) {
        return mac.replace(":", "").toUpperCase();
    }
}
