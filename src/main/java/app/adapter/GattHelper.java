/*
 * Holds the UUIDs that GattCallbackHandler looks up through the shared instance: the service, its
 * characteristic, and the descriptor written to turn on notifications.
 */
package app.adapter;

import java.util.UUID;

/**
 * The cane's GATT service: one characteristic for writes and notifications, and its notification descriptor.
 */
public class GattHelper {
    public static GattHelper instance = new GattHelper();

    public final UUID serviceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public final UUID characteristicUuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public final UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
