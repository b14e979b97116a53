/*
 * Global singleton that holds a mutable list of Android Bluetooth devices, which starts empty.
 */
package app.ble.model;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局设备注册表
 */
public class DeviceRegistry {
    public static DeviceRegistry instance = new DeviceRegistry();
    public List<BluetoothDevice> devices = new ArrayList<>();
}
