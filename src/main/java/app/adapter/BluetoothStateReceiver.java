/*
 * Turns two system broadcasts into cane reports on the given BluetoothConnector. When an A2DP link
 * reaches the connected state for a cane, the connector's listener is told directly. When the
 * adapter switches on, both of the connector's connection checks run.
 */
package app.adapter;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Classic Bluetooth broadcasts: the cane's audio link coming up, and the adapter turned on.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    public final BluetoothConnector connector;

    public BluetoothStateReceiver(BluetoothConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("BluetoothStateReceiver", "onReceive: " + action);
        if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A missing state extra counts as disconnected, so a broadcast without it never
            // reports.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            if (state == BluetoothProfile.STATE_CONNECTED && BluetoothConnector.isCane(device) && connector.listener != null) {
                connector.listener.onBluetoothConnected();
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // Only STATE_ON runs the checks again; a missing extra reads as ERROR and is ignored.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                connector.initConnectedDevices();
                connector.initProxies();
            }
        }
    }
}
