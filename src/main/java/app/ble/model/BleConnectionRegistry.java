/*
 * Process-wide singleton that holds a mutable list of BLE connections, which starts empty.
 */
package app.ble.model;

import java.util.ArrayList;
import java.util.List;

public class BleConnectionRegistry {
    public static BleConnectionRegistry instance = new BleConnectionRegistry();

    public List<BleConnection> connections = new ArrayList<>();


}
