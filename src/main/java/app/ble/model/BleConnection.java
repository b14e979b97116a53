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
    public String name;              // MAC 地址
    public String address;           // 设备名称
    /* 连接状态 */
    public Boolean autoConnect;
    /**
     * Boxed flags. autoConnect takes whatever the constructor passes, so a null there throws
     * NullPointerException when unboxed.
     */
    public Boolean connected = false;// 当前连接状态
    /* GATT 相关 */
    public BluetoothGatt gatt;       // GATT 客户端对象
    public String serviceUuid;       // 当前服务 UUID
    public String uuid;              // 当前特征值 UUID
    public BluetoothGattCharacteristic characteristic; // 当前特征值实例
    /* 通信状态 */
    public boolean writing = false;
    /**
     * connectState and mtu read 0 and callback stays null until set after construction. Check
     * callback for null before calling it.
     */
    public int connectState;
    public int mtu;
     public Callback2 callback;
    /** 握手完成 */
    public boolean handnOK;

    /**
     * 构造函数（初始化设备基础信息）
     * description 与第五个参数不被使用
     */
    public BleConnection(String name, String address, String description, String uuid, Boolean autoConnect, Boolean connected, String serviceUuid, BluetoothDevice device) {
        this.name = name;
        this.address = address;
        this.uuid = uuid;
        this.autoConnect = connected;
        this. serviceUuid =  serviceUuid;
        this.device = device;
    }


    /**
     * 用于报告连接状态变化
     */
    public interface Callback2 {
        void onConnected();
        void onDisconnected();
        void onReady();
        void onDataReceived(byte[] data);    // 收到数据
        void onWriteDone();
        void onError();
        void disconnect() ;
    }


}
