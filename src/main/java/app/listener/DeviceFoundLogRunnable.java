/*
 * Runnable that appends a line with the found device's name to the connect activity's logTv; the
 * scan callback posts it through runOnUiThread because it changes a view.
 */
package app.listener;

import android.bluetooth.BluetoothDevice;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class DeviceFoundLogRunnable implements Runnable {
    public final ConnectActivity activity;
    public final BluetoothDevice device;

    public DeviceFoundLogRunnable(ConnectActivity connectActivity, BluetoothDevice bluetoothDevice) {
        this.activity = connectActivity;
        this.device = bluetoothDevice;
    }

    public void run() {
        this.activity.logTv.append("搜索到设备，正在尝试配对，设备名称：" + this.device.getName() + "\n");
    }
}
