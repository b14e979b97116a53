/*
 * Singleton list of connections; ServiceCallbackAdapter picks from it by the service's current
 * index.
 */
package app.ble.model;

import java.util.ArrayList;
import java.util.List;

public class ConnectionHolder {

    public static ConnectionHolder instance = new ConnectionHolder();

    public List<BleConnection> connections = new ArrayList<>();



}
