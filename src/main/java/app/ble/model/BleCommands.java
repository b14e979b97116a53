/*
 * Fixed device command byte sequences, shared as public static arrays; four are three bytes long
 * and the pair sequence is two.
 */
package app.ble.model;

public class BleCommands {
    public static byte[] startCommand = new byte[]{0x01, 0x0E, 0x00};

    public static byte[] stopCommand = new byte[]{0x01, 0x0F, 0x00};

    public static byte[] queryCommand = new byte[]{0x01, 0x10, 0x00};

    public static byte[] resetCommand = new byte[]{0x01, 0x12, 0x00};

    public static byte[] pairCommand = new byte[]{0x01, 0x30};
}
