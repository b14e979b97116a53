package app.listener;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import app.ble.model.BleConnection;
import app.ble.model.BleConnectionRegistry;
import app.ble.model.ConnectionHolder;
import app.ble.model.DeviceRegistry;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

/**
 * Handles each BLE scan result. Every new device is recorded once in DeviceRegistry, and only
 * names containing the tag are bound or registered.
 */
public final class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    public final ConnectActivity activity;

    public final void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        ConnectActivity connectActivity = this.activity;
        int index = 0;
        // Any matching name sets scanRunning, whether the device was seen before or not.
        if (bluetoothDevice.getName() != null && bluetoothDevice.getName().contains("SH-BLE-ZNSZ")) {
            connectActivity.scanRunning = true;
        }
        // Devices already recorded are ignored, so each device is handled only once.
        if (!DeviceRegistry.instance.devices.contains(bluetoothDevice)) {
            DeviceRegistry.instance.devices.add(bluetoothDevice);
            Log.e("ConnectActivity", bluetoothDevice.getName() + "");
            Log.e("ConnectActivity", bluetoothDevice.getAddress() + "");
            Log.e("ConnectActivity", "信号:" + rssi);
            if (bluetoothDevice.getName() != null && bluetoothDevice.getName().contains("SH-BLE-ZNSZ")) {
                Log.e("ConnectActivity", "device.getName().contains(SH-BLE-)");
                // A known device was found again: move it to the connected list and bind it.
                while (index < BleConnectionRegistry.instance.connections.size()) {
                    // An entry matches when the device address contains its MAC. It is moved to
                    // ConnectionHolder, and the last holder entry, the one just added, is bound.
                    if (bluetoothDevice.getAddress().contains(BleConnectionRegistry.instance.connections.get(index).mac)) {
                        Log.e("ConnectActivity", "contains(MyDeviceList.getInstance().getDeviceList().get(i).getMac()");
                        BleConnectionRegistry.instance.connections.get(index).device = bluetoothDevice;
                        BleConnection bleConnection = BleConnectionRegistry.instance.connections.get(index);
                        // Removing at index inside the loop is followed by a return, so the shifted
                        // indexes are never visited.
                        BleConnectionRegistry.instance.connections.remove(index);
                        ConnectionHolder.instance.connections.add(bleConnection);
                        connectActivity.setupDeviceCallbacks();
                        connectActivity.bindDevice(ConnectionHolder.instance.connections.get(ConnectionHolder.instance.connections.size() - 1));
                        // The timeout starts only when no connection is under way. Either way,
                        // handling stops here.
                        if (!connectActivity.connecting) {
                            connectActivity.runOnUiThread(new ConnectStartRunnable(connectActivity));
                            return;
                        }
                        return;
                    }
                    index++;
                }
            }
            // Reached only when no stored entry matched. A new entry keyed by address, with both
            // flags false, is added and the device list is refreshed.
            if (bluetoothDevice.getName() != null && bluetoothDevice.getName().contains("SH-BLE-ZNSZ")) {
                connectActivity.runOnUiThread(new DeviceFoundLogRunnable(connectActivity, bluetoothDevice));
                BleConnection newConnection = new BleConnection(bluetoothDevice.getAddress(), "智能手杖", "", "", Boolean.FALSE, Boolean.FALSE, "crutch", bluetoothDevice);
                BleConnectionRegistry.instance.connections.add(newConnection);
                connectActivity.runOnUiThread(new RefreshDeviceListRunnable(connectActivity));
            }
        }
    }

    public DeviceScanCallback(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }
}
