/*
 * Drives the connection steps of one cane's GATT link and passes each result to the
 * BleConnection's callback, which may be null at any step. A link coming up starts service
 * discovery. Discovery stores the characteristic named in GattHelper and asks for notifications by
 * writing its descriptor. The result of that write completes or fails the connection, and after
 * that each notification is forwarded as raw bytes. The gatt and characteristic saved on the
 * BleConnection are what later writes to the cane use.
 */
package app.adapter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import app.ble.model.BleConnection;

/**
 * GATT events of one cane, handed to its connection's callback: link up -> onReady, services found ->
 * onServicesDiscovered, notifications on -> onNotificationsEnabled (connection complete), failure ->
 * onError, data -> onDataReceived, link lost -> onConnectionLost.
 */
public class GattCallbackHandler extends BluetoothGattCallback {
    public final GattHelper helper;
    public final BleConnection connection;

    public GattCallbackHandler(GattHelper helper, BleConnection connection) {
        this.helper = helper;
        this.connection = connection;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.e("GattCallbackHandler", "onConnectionStateChange: " + status + " " + newState);
        // Stored on every state change, even a disconnect, so the connection always holds the
        // newest BluetoothGatt.
        connection.gatt = gatt;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            if (connection.callback != null) {
                connection.callback.onReady();
            }
            // Discovery is started after onReady, so the callback hears that the link is up before
            // any service result.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            if (connection.callback != null) {
                connection.callback.onConnectionLost();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(helper.serviceUuid);
        // A missing service gives a null characteristic, so both cases end in the same onError.
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(helper.characteristicUuid);
        if (status != BluetoothGatt.GATT_SUCCESS || characteristic == null) {
            if (connection.callback != null) {
                connection.callback.onError();
            }
            return;
        }
        // Saved before onServicesDiscovered so the callback can already write to it.
        connection.characteristic = characteristic;
        if (connection.callback != null) {
            connection.callback.onServicesDiscovered();
        }
        // This only turns on delivery on the phone's side; the descriptor write below is what asks
        // the cane to send notifications, and onCharacteristicChanged fires only when both are
        // done.
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(helper.descriptorUuid);
        if (descriptor == null) {
            if (connection.callback != null) {
                connection.callback.onError();
            }
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (connection.callback == null) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            connection.callback.onNotificationsEnabled();
        } else {
            connection.callback.onError();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (connection.callback != null) {
            connection.callback.onDataReceived(characteristic.getValue());
        }
    }
}
