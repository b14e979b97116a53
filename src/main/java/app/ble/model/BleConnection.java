package app.ble.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * BLE 连接实体类（管理单个蓝牙设备的连接）
 * 功能：
 * 1. 存储设备基础信息
 * 2. 维护 GATT 连接对象
 * 3. 缓存特征值引用
 * 4. 跟踪连接状态
 */
public class BleConnection {
    // 设备基础信息
    public BluetoothDevice device;   // Android 蓝牙设备对象
    public String mac;               // MAC 地址
    public String name;              // 设备名称
    /* 连接状态 */
    public Boolean autoConnect;
    /**
     * Boxed flags. autoConnect takes whatever the constructor passes, so a null there throws
     * NullPointerException when unboxed.
     */
    public Boolean connected = false;// 当前连接状态
    /* GATT 相关 */
    public BluetoothGatt gatt;       // GATT 客户端对象
    public String type;              // 设备类型
    public String location;          // 设备位置
    public BluetoothGattCharacteristic characteristic; // 当前特征值实例
    /* 通信状态 */
    public boolean writing = false;
    /**
     * connectState and mtu read 0 and callback stays null until set after construction. Check
     * callback for null before calling it.
     */
    public int connectState;
    public int mtu;
    public Callback callback;
    /** 握手完成 */
    public boolean handshakeOk;

    /**
     * 构造函数（初始化设备基础信息）
     * description 与第五个参数不被使用
     */
    public BleConnection(String mac, String name, String description, String location, Boolean autoConnect, Boolean connected, String type, BluetoothDevice device) {
        this.mac = mac;
        this.name = name;
        this.location = location;
        this.autoConnect = connected;
        this.type = type;
        this.device = device;
    }


    /**
     * 用于报告连接状态变化
     */
    public interface Callback {
        void onConnected();
        void onNotificationsEnabled();
        void onReady();
        void onDataReceived(byte[] data);    // 收到数据
        void onServicesDiscovered();
        void onError();
        void onConnectionLost();
    }


}
