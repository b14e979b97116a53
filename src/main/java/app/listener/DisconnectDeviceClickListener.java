/*
 * Confirms a device disconnect from the device popup. It finds the BleConnection for the tapped
 * row across two lists and marks it not connected. Then it stops the main service's WebSocket when
 * a service is present, disconnects and closes the GATT link, refreshes the device list and closes
 * the prompt.
 */
package app.listener;

import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.service.MainService;

import app.ble.model.BleConnection;
import app.ble.model.BleConnectionRegistry;
import app.ble.model.ConnectionHolder;

public class DisconnectDeviceClickListener implements DialogInterface.OnClickListener {
    public final DevicePopupArgs holder;
    public DisconnectDeviceClickListener(DevicePopupArgs holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        BleConnection connection;
        // positions past the first list index into the second one
        if (holder.position < ConnectionHolder.instance.connections.size()) {
            connection = ConnectionHolder.instance.connections.get(holder.position);
            connection.connected = false;
        } else {
            connection = BleConnectionRegistry.instance.connections.get(holder.position - ConnectionHolder.instance.connections.size());
            connection.connected = false;
        }
        MainService service = holder.owner.activity.mainService;
        // mainService can be null here, so the WebSocket is only stopped when a service is
        // present.
        if (service != null) {
            service.stopWebSocket();
        }
        BluetoothGatt gatt = connection.gatt;
        if (gatt != null) {
            gatt.disconnect();
            connection.gatt.close();
        }
        Toast.makeText(holder.owner.activity, "断开设备成功", Toast.LENGTH_SHORT).show();
        holder.owner.activity.refreshDeviceList();
        holder.owner.activity.promptDialog.cancel();
    }
}
