/*
 * Runs the device connection screen. It binds to MainService, sets up the default Bluetooth
 * adapter and a headset profile proxy, runs timed BLE scans, and shows bound connections followed
 * by registry connections in one grid. Tapping a grid item starts a 10-second connection timeout,
 * installs callbacks on the bound connections and posts a bind request to the server; a success
 * code opens a GATT connection. Once notifications are enabled, received packets are deduplicated,
 * checksum-checked and passed to a two-step handshake that writes a challenge, checks the reply,
 * sends the stored phone number and starts the service's WebSocket. Most state lives in shared
 * singletons, so list positions depend on their order.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.service.MainService;
import com.telnemex.intelligencedevicecontrol.utils.MyApplication;
import com.telnemex.intelligencedevicecontrol.utils.MyGridView;

import app.adapter.BluetoothConnector;
import app.adapter.BluetoothStateReceiver;
import app.adapter.ConnectAdapter;
import app.adapter.GattCallbackHandler;
import app.adapter.GattHelper;
import app.device.control.db.DeviceDbHelper;
import app.listener.BluetoothSettingsClickListener;
import app.listener.ConnectCancelClickListener;
import app.listener.DeviceScanCallback;
import app.listener.HandshakeDoneRunnable;
import app.listener.HandshakeFailedRunnable;
import app.listener.RebindCancelClickListener;
import app.listener.RebindConfirmClickListener;
import app.listener.ScanTimeoutTimer;
import app.ble.model.BleConnection;
import app.ble.model.BleConnectionRegistry;
import app.ble.model.ConnectionHolder;
import app.ble.model.LoginInfo;
import app.ble.model.UserInfo;
import app.util.ByteUtils;
import app.util.PreferenceHelper;
import app.websocket.WebSocketClient;
import common.dialog.LoadingDialogUtils;
import common.util.HttpUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 连接界面
 */
public class ConnectActivity extends AppCompatActivity {
    /**
     * 依赖view
     */
    @BindView(R.id.scan_tv)
    public TextView scanTv;
    @BindView(R.id.device_scan_tv)
    public TextView deviceScanTv;
    @BindView(R.id.device_tv)
    public TextView deviceTv;
    @BindView(R.id.device_hint_layout)
    public LinearLayout deviceHintLayout;
    @BindView(R.id.log_tv)
    public TextView logTv;
    @BindView(R.id.ble_state)
    public TextView bleState;
    @BindView(R.id.bt_state)
    public TextView btState;
    @BindView(R.id.encryption_state)
    public TextView encryptionState;
    @BindView(R.id.scanning_icon)
    public ImageView scanningIcon;
    @BindView(R.id.scanning_layout)
    public LinearLayout scanningLayout;
    @BindView(R.id.gridView)
    public MyGridView mGridView;
    /**
     * Dialog handles held on the activity so listener classes that receive the activity can reach
     * them; settingDialog and rebindDialog are filled in this class, the rest are not assigned
     * here.
     */
    public AlertDialog warningDialog;
    public AlertDialog promptDialog;
    public AlertDialog settingDialog;
    public AlertDialog rebindDialog;
    public AlertDialog hintDialog;
    public AlertDialog alertDialog;
    /**
     * Hex string of the last packet that reached onDataReceived; a packet equal to it is dropped,
     * so two identical packets in a row are never both handled. It is shared by the callbacks of
     * every connection.
     */
    public String lastReceived = "aaa";
    /**
     * 是否正在搜索蓝牙
     */
    public boolean scanning = false;
    /**
     * 准备开始搜寻，用于开启蓝牙时判断条件,true表示有搜索请求,false表示没有,防止重复
     */
    public boolean pendingScan = false;
    /**
     * Start index for the loops over the bound connection list.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Both counts are read from the singletons when the activity object is built;
     * refreshDeviceList reads them again before showing their sum.
     */
    public int otherDeviceCount = BleConnectionRegistry.instance.connections.size();
    public int boundDeviceCount = ConnectionHolder.instance.connections.size();
    /**
     * 我的设备列表
     */
    public List<BleConnection> deviceList = new ArrayList<>();
    /**
     * Reads deviceList, which is always filled with bound connections first and registry
     * connections after, so grid positions follow that same order.
     */
    public ConnectAdapter deviceAdapter;
    /**
     * 是否在连接
     */
    public boolean connecting = false;
    /**
     * Dialog and timer are created together by startConnectTimeout. Notification success, the
     * rebind reply or the timer's finish closes the dialog, and the first two also cancel and null
     * the timer.
     */
    public Dialog connectingDialog;
    public CountDownTimer connectTimer;
    public MainService mainService;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Stores the MainService instance once bindService from onCreate completes; until then
     * mainService is null, which handleReceivedData checks before starting the WebSocket. A
     * disconnect only logs and keeps the old reference.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MainService.LocalBinder binder = (MainService.LocalBinder) service;
            mainService = binder.getService();
            Log.d("ConnectActivity", "onServiceConnected");
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("ConnectActivity", "onServiceDisconnected");
        }
    };
    /**
     * 判断手机上的蓝牙耳机是否连接
     */
    public List<BluetoothDevice> connectedDevices;
    /**
     * Headset proxy kept so onDestroy can close it; null before the proxy arrives and after the
     * profile disconnects.
     */
    public BluetoothHeadset headset;
    public BluetoothDevice headsetDevice;
    /**
     * 监听蓝牙耳机连接状态
     */
    public BluetoothProfile.ServiceListener headsetListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.i("blueHeadsetListener", "onServiceConnected:" + profile);
            if (profile == BluetoothProfile.HEADSET) {
                headset = (BluetoothHeadset) proxy;
                connectedDevices = headset.getConnectedDevices();
                if (connectedDevices.size() > 0) {
                    headsetDevice = connectedDevices.get(0);
                    int headsetState = headset.getConnectionState(headsetDevice);
                    Log.e("==============", "headset state:" + headsetState);
                    if (headsetState == BluetoothProfile.STATE_CONNECTED) {
                        Log.e("=================", "bluetooth headset connected");
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            Log.i("blueHeadsetListener", "onServiceDisconnected:" + profile);
            if (profile == BluetoothProfile.HEADSET) {
                // Dropping the proxy here makes onDestroy skip closeProfileProxy.
                headset = null;
            }
        }
    };

    /**
     * 展示设置蓝牙提示框(SH-BT-ZNSZ)
     */
    public static void showBluetoothSettingHint(ConnectActivity activity) {
        // 弹出提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog is stored on the activity so its button listeners, which get the activity,
        // can reach it; a new one is built and shown on every call.
        activity.settingDialog = builder
                .setMessage("请进入蓝牙设置界面，手动连接“SH-BT-ZNSZ”设备才可正常使用！")
                .setPositiveButton("去设置", new BluetoothSettingsClickListener(activity))
                .setNegativeButton("取消", new ConnectCancelClickListener(activity))
                .create();
        activity.settingDialog.show();
    }

    /** 蓝牙搜索监听回调  */
    public BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(this);

    /**
     * BLE处理返回的数据
     *
     * @param bytes 蓝牙返回的数据
     */
    public static void handleReceivedData(ConnectActivity activity, BleConnection cur, byte[] bytes) {
        // The caller has already checked byte 0 is 0xAA and the checksum matched; byte 1 picks the
        // step. In step 0x01, bytes 2 to 5 become connectState and a random mtu from 1 to 9999 is
        // drawn, and the device is sent 1 - mtu. For example mtu 10 sends the int -9.
        if (bytes[1] == (byte) 0x01) {
            byte[] bt = new byte[4];
            // A packet shorter than six bytes throws here; onDataReceived catches it.
            System.arraycopy(bytes, 2, bt, 0, bt.length);
            cur.connectState = ByteUtils.bytesToInt(bt);
            SecureRandom random = new SecureRandom();
            cur.mtu = random.nextInt(9999) + 1;
            // 写入字段
            byte[] nstCoding = ByteUtils.intToBytes(1 - cur.mtu);
            // Frame layout is 0xAA, the encoded int, then one checksum byte, so a four-byte int
            // gives six bytes. The checksum is taken while the last slot is still zero.
            byte[] byteDetermineState = new byte[nstCoding.length + 2];
            // 有效数据
            byteDetermineState[0] = (byte) 0xAA;
            for (int Nbyte = 0; Nbyte < nstCoding.length; Nbyte++) {
                byteDetermineState[Nbyte + 1] = nstCoding[Nbyte];
            }
            // 协议校验和
            byteDetermineState[byteDetermineState.length - 1] = ByteUtils.calcChecksum(byteDetermineState);
            // 写数据到特征里
            if (cur.characteristic != null && cur.gatt != null && cur.connected) {
                // Without a characteristic, a GATT handle and the connected flag, the challenge is
                // not written and nothing else is reported.
                cur.characteristic.setValue(byteDetermineState);
                cur.gatt.writeCharacteristic(cur.characteristic);
            }
        } else
            if (bytes[1] == (byte) 0x02) {
                String strCheckCode;
                byte[] bt = new byte[4];
                System.arraycopy(bytes, 2, bt, 0, bt.length);
                int checkCode = ByteUtils.bytesToInt(bt);
                // Computed in int arithmetic, so a very large connectState wraps around instead of
                // failing; the string round trip gives the same int back.
                strCheckCode = (5 * cur.connectState) + cur.mtu * 7 + "";
                if (checkCode == Integer.parseInt(strCheckCode)) {
                    cur.handshakeOk = true;
                    // 写入手机号码
                    String strPhoneNum = PreferenceHelper.getInstance().preferences.getString("phoneNumber", "");
                    // A stored number of four characters or fewer, including the empty default, is
                    // not sent, yet the handshake still counts as done and the steps below still
                    // run.
                    if (strPhoneNum.length() > 4) {
                        byte[] numberPackage = ByteUtils.encodeNumber(strPhoneNum);
                        Log.e("ConnectActivity", "numberPackage: "+ Arrays.toString(numberPackage));
                        byte[] lastBytes = ByteUtils.wrapPacket(numberPackage);
                        // 写数据到特征里
                        if (cur.characteristic != null && cur.gatt != null && cur.connected) {
                            cur.characteristic.setValue(lastBytes);
                            cur.gatt.writeCharacteristic(cur.characteristic);
                        }
                        Log.e("sendPhoneNumber", Arrays.toString(ByteUtils.wrapPacket(numberPackage)));
                    }
                    // 握手成功
                    activity.runOnUiThread(new HandshakeDoneRunnable(activity));
                    // 连接WebSocket
                    if (activity.mainService != null) {
                        // Runs only after a passing handshake and only if the service is already
                        // bound; reconnect is cleared before connect is called.
                        activity.mainService.setupBleCallbacks();
                        WebSocketClient webSocket = activity.mainService.webSocket;
                        if (webSocket != null) {
                            webSocket.reconnect = false;
                            webSocket.connect();
                        }
                    }
                } else {
                    // A mismatched code leaves handshakeOk unchanged and only posts the failure
                    // runnable.
                    activity.runOnUiThread(new HandshakeFailedRunnable(activity));
                }
            }
    }

    /**
     * 判断此下标对应的设备是否已连接
     *
     * @param index 指定设备列表的下标(我的设备列表的下标)
     */
    public static boolean isDeviceConnected(ConnectActivity activity, int index) {
        // Positions follow the grid order. Below the bound count it reads ConnectionHolder,
        // otherwise the remainder indexes BleConnectionRegistry; with 2 bound entries, index 3
        // reads registry entry 1. An index past both lists throws.
        if (index < ConnectionHolder.instance.connections.size()) {
            return ConnectionHolder.instance.connections.get(index).connected;
        }
        int d = index - ConnectionHolder.instance.connections.size();
        return BleConnectionRegistry.instance.connections.get(d).connected;
    }

    /**
     * 关联设备(连接+配网(通信)+测试/成功后连接)回调接口
     */
    public final void setupDeviceCallbacks() {
        // Replaces the callback on every bound connection each time it runs, so calling it after
        // adding an entry to ConnectionHolder covers that entry too. Each callback looks its
        // connection up by the captured index, so the list order must stay fixed while they are
        // live.
        for (int i = DEFAULT_INDEX; i < ConnectionHolder.instance.connections.size(); i++) {
            BleConnection connection = ConnectionHolder.instance.connections.get(i);
            // 避免lambda中出现i,因为i会不断变更
            int index = i;
            ConnectionHolder.instance.connections.get(index).callback = new BleConnection.Callback() {
                @Override
                public void onConnected() {
                }

                @Override
                public void onReady() {
                    // Every view change is posted with runOnUiThread, so the callback thread never
                    // touches views directly.
                    runOnUiThread(() -> logTv.append("配对成功，正在发现服务\n"));
                }

                @Override
                public void onServicesDiscovered() {
                    runOnUiThread(() -> logTv.append("发现服务成功,正在写入描述符\n"));
                }

                @Override
                public void onError() {
                    runOnUiThread(() -> bleState.setText("BLE(SH-BLE-ZNSZ)连接状态：" + "连接失败"));
                    runOnUiThread(() -> logTv.append("写入描述符失败，连接失败\n"));
                }

                @Override
                public void onConnectionLost() {
                    // Only the flag is cleared; the entry stays in the bound list and the grid is
                    // redrawn.
                    ConnectionHolder.instance.connections.get(index).connected = false;
                    runOnUiThread(() -> refreshDeviceList());
                }

                //已连接上BLE的处理：
                @Override
                public void onDataReceived(byte[] data) {
                    String strData = ByteUtils.bytesToHex(data);
                    // Duplicate check comes before the checksum, so a repeated bad packet is also
                    // dropped silently.
                    if (lastReceived.equals(strData)) {
                        // 避免重复传输
                        return;
                    } else {
                        lastReceived = strData;
                    }
                    Log.e("ConnectActivity", Arrays.toString(data));
                    try {
                        // 校验(去除最后校验位)
                        byte[] orReceivedData = new byte[data.length - 1];
                        // For an empty packet, data.length - 1 is negative and the array
                        // allocation above throws, caught below. The checksum covers every byte
                        // except the last.
                        System.arraycopy(data, 0, orReceivedData, 0, data.length - 1);
                        int checkCode = ByteUtils.calcDataChecksum(orReceivedData);
                        // calcDataChecksum returns an int while the last byte is signed, so they
                        // match only when the int lies in -128 to 127 and equals that byte.
                        if (checkCode != data[data.length - 1]) {
                            Log.e("ConnectActivity", "校验和错误");
                            return;
                        }
                        // -86 is 0xAA as a signed byte; packets with any other first byte pass the
                        // checksum but are not handled.
                        Log.e("ConnectActivity", "校验和正确");
                        // 处理数据
                        if (data[0] == -86) {
                            Log.e("ConnectActivity", "bytes[0] == 0xAA");
                            // connection is the entry captured when this callback was installed,
                            // which is the same entry the index points at.
                            handleReceivedData(ConnectActivity.this, connection, data);
                        }
                    } catch (Exception e) {
                        Log.e("ConnectActivity", "出现错误receiveData" + e + "数据：" + lastReceived);
                    }
                }

                @Override
                public void onNotificationsEnabled() {
                    // Enabling notifications is what marks the connection connected and ends the
                    // connection attempt.
                    ConnectionHolder.instance.connections.get(index).connected = true;
                    runOnUiThread(() -> bleState.setText("BLE(SH-BLE-ZNSZ)连接状态：" + "已连接"));
                    runOnUiThread(() -> logTv.append("写入描述符成功，连接完成" + "\n"));
                    // The timer is cancelled from the callback's thread, so its timeout toast does
                    // not follow a successful connection.
                    if (connectTimer != null) {
                        connectTimer.cancel();
                        connectTimer = null;
                    }
                    runOnUiThread(() -> {
                        LoadingDialogUtils.closeDialog(connectingDialog);
                        // 我的设备->改变自动连接状态，刷新列表
                        ConnectionHolder.instance.connections.get(index).connected = true;
                        // autoConnect marks a device already saved. A device connected for the
                        // first time is written to the device table and then flagged, so later
                        // connections skip the database step.
                        if (ConnectionHolder.instance.connections.get(index).autoConnect) {
                            refreshDeviceList();
                        } else {
                            // 插入设备到数据库,刷新列表
                            refreshDeviceList();
                            SQLiteDatabase database = new DeviceDbHelper(ConnectActivity.this).getWritableDatabase();
                            String mac = ConnectionHolder.instance.connections.get(index).mac;
                            String type = ConnectionHolder.instance.connections.get(index).type;
                            String name = ConnectionHolder.instance.connections.get(index).name;
                            try {
                                // The lookup matches any stored mac that contains this one, while
                                // the update matches the exact mac. An existing row only has its
                                // location cleared; otherwise name, mac, type and an empty
                                // location are inserted.
                                Cursor cursor = database.query("device", null, "mac like ?",
                                        new String[]{"%" + mac + "%"}, null, null, null);
                                if (cursor.moveToNext()) {
                                    cursor.close();
                                    ContentValues values = new ContentValues();
                                    values.put("location", "");
                                    database.update("device", values, "mac=?", new String[]{mac});
                                } else {
                                    ContentValues values = new ContentValues();
                                    values.put("name", name);
                                    values.put("mac", mac);
                                    values.put("type", type);
                                    values.put("location", "");
                                    database.insert("device", null, values);
                                    cursor.close();
                                }
                            } catch (Exception e) {
                                Log.e("DeviceSQLiteService", "addDeviceToDatabase: " + e);
                            }
                            // Closed after either branch; a failed query or write is only logged.
                            database.close();
                            ConnectionHolder.instance.connections.get(index).autoConnect = true;
                        }
                        // 连接成功后显示经典蓝牙连接状态
                        BluetoothConnector instance = BluetoothConnector.instance;
                        // Checks each bonded classic device through BluetoothDevice's hidden
                        // isConnected method, called by reflection; if it cannot be found or
                        // called, the error is printed and that device counts as not connected.
                        for (BluetoothDevice device : instance.adapter.getBondedDevices()) {
                            Log.e("Alex", "Name:" + device.getName() + "   Mac:" + device.getAddress());
                            try {
                                Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                                isConnectedMethod.setAccessible(true);
                                boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                                if (isConnected) {
                                    // 判断是否是指定设备
                                    if (device.getName()!=null&&device.getName().contains("SH-BT-ZNSZ")) {
                                        // For a connected device whose name holds the checked
                                        // string, the listener reports success and return ends
                                        // this posted task before the settings prompt. With no
                                        // listener the loop simply continues.
                                        if (instance.listener != null) {
                                            instance.listener.onBluetoothConnected();
                                            return;
                                        }
                                    }
                                }
                                Log.e("Alex", "isConnected：" + isConnected);
                            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached when no matching connected device gave an early return; the
                        // listener set in onCreate then shows the settings hint dialog.
                        if (instance.listener != null) {
                            instance.listener.onBluetoothSettingsNeeded();
                        }
                    });
                }
            };
        }
    }

    /**
     * 连接超时
     */
    public final void startConnectTimeout() {
        // Each call replaces both fields with a new loading dialog and a 10-second timer that
        // ticks every second; the ticks do nothing.
        connectingDialog = LoadingDialogUtils.createLoadingDialog(this, "连接中");
        connectTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // On timeout the dialog closes and the list is redrawn; the Bluetooth connection
                // attempt itself is left running.
                LoadingDialogUtils.closeDialog(connectingDialog);
                Toast.makeText(ConnectActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                refreshDeviceList();
            }
        }.start();
    }

    /**
     * 扫描计时
     */
    public CountDownTimer scanTimer;

    /**
     * 停止搜索，重置搜索状态
     */
    public void resetScanState() {
        // Cancels the timer and clears the flag even before views are bound; the view reset is
        // skipped when scanningLayout is unbound. It does not stop the LE scan, which toggleScan
        // stops before calling this.
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        scanning = false;
        if (scanningLayout == null) {
            return;
        }
        // 不显示正在扫描视图
        scanningLayout.setVisibility(View.GONE);
        scanTv.setText("开始扫描");
        deviceScanTv.setText("开始扫描");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        // Must run before anything below, since refreshDeviceList, toggleScan and the listeners
        // use the bound view fields.
        ButterKnife.bind(this);
        // 经典蓝牙连接状态监听器
        BluetoothConnector instance = BluetoothConnector.instance;
        // The singleton listener points at this activity until onDestroy clears it; notification
        // success calls it to show the classic link state or the settings prompt.
        instance.listener = new BluetoothConnector.StateListener() {
            @Override
            public void onBluetoothSettingsNeeded() {
                showBluetoothSettingHint(ConnectActivity.this);
            }

            @Override
            public void onBluetoothConnected() {
                btState.setText("经典蓝牙(SH-BT-ZNSZ)连接状态：" + "连接成功");
            }
        };
        // 获取蓝牙适配器
        instance.adapter = BluetoothAdapter.getDefaultAdapter();
        // 判断当前设备是否支持经典蓝牙
        if (instance.adapter == null) {
            // No default adapter means no Bluetooth on the device; then no receiver is registered
            // and the connector gets no proxies.
            Log.e("BluetoothA2DPTest", "have no bluetooth adapter.");
        } else {
            // enable() starts turning the radio on without waiting, so when it was off the
            // connected-device and proxy setup is skipped here; ACTION_STATE_CHANGED is among the
            // actions registered below.
            if (!instance.adapter.isEnabled()) {
                // 蓝牙未开启，打开蓝牙
                instance.adapter.enable();
            } else {
                // 蓝牙已开启，获取已连接的蓝牙设备
                for (BluetoothDevice device : instance.adapter.getBondedDevices()) {
                    // Only logs each bonded device and its reflective isConnected result; nothing
                    // is stored.
                    Log.e("Alex", "Name:" + device.getName() + "   Mac:" + device.getAddress());
                    try {
                        Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                        isConnectedMethod.setAccessible(true);
                        boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                        Log.e("Alex", "isConnected：" + isConnected);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                instance.initConnectedDevices();
                instance.initProxies();
            }
            // 初始化广播接收器,并注册广播接收器
            instance.receiver = new BluetoothStateReceiver(instance);
            // Registered on the application context and kept in the singleton field, which
            // onDestroy uses to unregister it and then null it.
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            MyApplication.appContext.registerReceiver(instance.receiver, filter);
        }
        // 初始化蓝牙等数据
        initBluetooth();
        // 获取我的设备
        deviceList.addAll(ConnectionHolder.instance.connections);//即把ArrayList<BleConnection> connections所有数据都添加进deviceList中
        deviceList.addAll(BleConnectionRegistry.instance.connections);//即把ArrayList<BleConnection> connections所有数据都添加进deviceList中
        // The adapter gets a listener wrapping this activity; initBluetooth above has already set
        // the activity's own adapter field, which the tap handler checks.
        deviceAdapter = new ConnectAdapter(this, deviceList, new ConnectActivityActionListener(this));
        mGridView.setAdapter(deviceAdapter);
        deviceAdapter.notifyDataSetChanged();
        // 事件监听
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the activity's adapter field, not the connector's; onDestroy nulls it.
                if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                    Toast.makeText(ConnectActivity.this, "蓝牙未开启", Toast.LENGTH_SHORT).show();
                } else {
                    // 如果已连接，显示提示语
                    for (int i = DEFAULT_INDEX; i < ConnectionHolder.instance.connections.size(); i++) {
                        // Only one bound connection may be connected at a time; any connected one
                        // blocks every tap, including a tap on that same device.
                        if (ConnectionHolder.instance.connections.get(i).connected) {
                            Toast.makeText(ConnectActivity.this, "请先断开现有设备再尝试连接", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    //开启页面开始重连
                    if (position < ConnectionHolder.instance.connections.size()) {
                        // Bound entry: the timeout starts, callbacks are installed, then the
                        // server bind request is posted; the GATT connection follows only on its
                        // success code.
                        if (!ConnectionHolder.instance.connections.get(position).connected) {
                            startConnectTimeout();
                            setupDeviceCallbacks();
                            bindDevice(ConnectionHolder.instance.connections.get(position));
                        }
                    } else {
                        // 其他设备
                        int d = position - ConnectionHolder.instance.connections.size();
                        // Registry entry: position minus the bound count gives its registry index.
                        // Without a BluetoothDevice, only an LE scan starts while the timeout
                        // still runs. With one, it moves to the end of the bound list, so
                        // callbacks are reinstalled before binding that last entry.
                        startConnectTimeout();
                        BleConnection connection = BleConnectionRegistry.instance.connections.get(d);
                        if (connection.device == null) {
                            // 开启搜索
                            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                                bluetoothAdapter.startLeScan(leScanCallback);
                            } else {
                                Log.e("ConnectActivity", "bluetoothAdapter不可用");
                            }
                        } else {
                            // 加入到已连接列表
                            BleConnectionRegistry.instance.connections.remove(d);
                            ConnectionHolder.instance.connections.add(connection);
                            setupDeviceCallbacks();
                            bindDevice(ConnectionHolder.instance.connections.get(ConnectionHolder.instance.connections.size() - 1));
                        }
                    }
                    connecting = true;
                }
            }
        });

        // Binding completes asynchronously; mainService stays null until onServiceConnected runs.
        Intent intent = new Intent(this, MainService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // A scan starts automatically only when no bound connection is connected.
        boolean anyConnected = false;
        for (int i = 0; i < ConnectionHolder.instance.connections.size(); i++) {
            if (ConnectionHolder.instance.connections.get(i).connected) {
                Log.e("ConnectActivity", "contains(MyOnlineList.getInstance().getOnlineList().get(i).getMac()");
                anyConnected = true;
            }
        }
        // 无连接的设备,开始搜索
        if (!anyConnected) {
            toggleScan();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver field is nulled after unregistering, so a later instance of this screen
        // registers its own.
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        if (bluetoothAdapter != null && headset != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
        }
        if (BluetoothConnector.instance.receiver != null) {
            MyApplication.appContext.unregisterReceiver(BluetoothConnector.instance.receiver);
            BluetoothConnector.instance.receiver = null;
        }
        // 停止搜索
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // When the radio is off, stopLeScan is skipped and the adapter field stays set.
            bluetoothAdapter.stopLeScan(leScanCallback);
            bluetoothAdapter = null;
        }
        // 释放回调
        BluetoothConnector.instance.listener = null;
        // Matches the bindService call in onCreate; it runs after the singleton listener is
        // cleared.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Redraws from the singletons each time the screen returns, since the lists live outside
        // this activity.
        refreshDeviceList();
        Log.e("ConnectActivity", "home onResume: ");
        super.onResume();
    }

    @OnClick({R.id.scan_button, R.id.device_hint_layout, R.id.back_button})
    public void onViewClicked(View view) {
        // The scan button and the empty-list hint both toggle scanning.
        switch (view.getId()) {
            case R.id.scan_button:
            case R.id.device_hint_layout:
                toggleScan();
                break;
            case R.id.back_button:
                finish();
                break;
        }
    }

    /**
     * 选择设备后发送到服务器后绑定
     * 由下到我的设备列表中点击连接触发的,向服务器发送绑定请求
     * post数据格式
     * {
     * "houseId": 0,
     * "institutionUserId": 0,
     * "equipmentCode": 0,
     * "type": 0,
     * "productTypeId": 0,
     * "productId": 0
     * }
     *
     * @param bleConnection 选中的设备
     */
    public final void bindDevice(BleConnection bleConnection) {
        // The equipment code comes from the connection's mac. The body is built by concatenation,
        // with only equipmentCode quoted and type, productTypeId and productId fixed. Code 1 calls
        // connectGatt on device, so the connection must already hold a BluetoothDevice.
        String equipmentCode = ByteUtils.toEquipmentCode(bleConnection.mac);
        // 请求数据
        UserInfo userInfoBean = UserInfo.getUserInfoBean(this);
        String token = LoginInfo.getLoginInfoBean(this).getToken();
        String json = "{\n" +
                "        \"houseId\":" + userInfoBean.getHouseId() + ",\n" +
                "        \"institutionUserId\":" + userInfoBean.getId() + ",\n" +
                "        \"equipmentCode\":" + "\"" + equipmentCode + "\"" + ",\n" +
                "        \"type\":" + 0 + ", \n" +
                "        \"productTypeId\":" + "3" + ",\n" +
                "        \"productId\":" + 48 + "\n" +
                "    }\n";
        Log.e("ConnectActivity", " json:" + json);
        // A new client is built per call; the stored login token goes in a token header and the
        // call runs asynchronously.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(HttpUtils.url("https://device.example/yanglaoAndroid/equipment/manage/activeEquipmentList"))
                .post(body)
                .addHeader("token", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
                    /**
                     * 请求失败回调
                     * @param call Call
                     * @param e IOException
                     */
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Only logged; the loading dialog stays until the connect timer finishes.
                        Log.e("OKHTTP", "onFailure: " + e);
                    }

                    /**
                     * 请求成功回调
                     * @param call Call
                     * @param response Response
                     */
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // This callback runs on an OkHttp worker thread, so every view or
                        // Bluetooth call below is posted with runOnUiThread.
                        String responseData = response.body().string();
                        Log.e("OKHTTP", "onResponse: " + responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int code = jsonObject.getInt("code");
                            // Code 1 opens the GATT connection with autoConnect false, and
                            // GattCallbackHandler gets its events for this connection.
                            if (code == 1) {
                                Log.e("ConnectActivity", "onResponse: 绑定正常");
                                runOnUiThread(() -> {
                                    GattHelper gattHelper = GattHelper.instance;
                                    bleConnection.device.connectGatt(MyApplication.appContext, false, new GattCallbackHandler(gattHelper, bleConnection));
                                });
                            } else if (code == 100) {
                                // Code 100 ends the attempt at once, closing the dialog and
                                // cancelling the timer, and then asks the user to rebind.
                                Log.e("ConnectActivity", "onResponse: 需要换绑");
                                // 1.正在连接dialog取消
                                runOnUiThread(() -> {
                                    LoadingDialogUtils.closeDialog(connectingDialog);
                                    if (connectTimer != null) {
                                        connectTimer.cancel();
                                        connectTimer = null;
                                    }
                                    // 2.弹出需要换绑提示框
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ConnectActivity.this);
                                    rebindDialog = builder.setMessage("此设备已与其他用户绑定，请先在原用户列表中将设备删除再尝试！")
                                            .setPositiveButton("确定", new RebindConfirmClickListener(ConnectActivity.this))
                                            .setNegativeButton("取消", new RebindCancelClickListener(ConnectActivity.this))
                                            .create();
                                    rebindDialog.show();
                                });
                            } else if (code == 0) {
                                // Code 0 only logs and any other code does nothing, so the timer
                                // ends the attempt.
                                Log.e("ConnectActivity", "onResponse: 服务器绑定出错，请联系客服");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("TAG", "onResponse: " + e);
                        }
                    }
                });
    }

    /**
     * 搜索一次的最长时间
     */
    private final static int SCAN_STOP_TIME = 20 * 1000;

    /**
     * 控制是否开启搜索蓝牙
     */
    public final void toggleScan() {
        // Scanning needs GPS or network location enabled; otherwise only a toast is shown. The
        // scanning flag picks the direction: false starts a scan, true stops one.
        LocationManager locmanager = (LocationManager) getSystemService(LOCATION_SERVICE);
        //gps、network标志gps定位和网络定位是否开启
        boolean gps = locmanager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locmanager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {//如果定位开启进入if内
            //如果已经在搜索则停止
            if (!scanning) {
                // Set only when a scan was started or handed to initBluetooth; the UI and timer
                // below run only then.
                boolean isBluetoothOk = false;//蓝牙已开启或者搜索标志
                if (bluetoothAdapter != null) {//如果蓝牙适配器已经有了，就开启
                    if (!bluetoothAdapter.isEnabled()) {
                        Toast.makeText(this, "请先打开蓝牙", Toast.LENGTH_SHORT).show();
                    } else {
                        isBluetoothOk = true;
                        // 开启蓝牙搜索
                        bluetoothAdapter.startLeScan(leScanCallback);
                        Toast.makeText(this, "开始扫描设备", Toast.LENGTH_SHORT).show();
                    }
                } else {//适配器没建立就建立
                    // With no adapter yet, the scan is handed to initBluetooth through
                    // pendingScan. scanning is still set on, even when the radio is off and no
                    // scan starts.
                    pendingScan = true;
                    initBluetooth();
                    isBluetoothOk = true;
                }

                // 开始搜索
                if (isBluetoothOk) {
                    // 正在扫描，改变按钮文字
                    scanning = true;
                    if (scanningLayout != null) {
                        // 正在扫描显示
                        scanningLayout.setVisibility(View.VISIBLE);
                        scanTv.setText("停止扫描");
                        deviceScanTv.setText("停止扫描");
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scanning_rotate);
                        animation.setInterpolator(new LinearInterpolator());
                        scanningIcon.setAnimation(animation);
                        scanningIcon.startAnimation(animation);
                    }
                    // 搜索设备计时器
                    scanRunning = false;
                    // SCAN_STOP_TIME gives the timer 20 seconds in total, with one-second ticks.
                    scanTimer = new ScanTimeoutTimer(this, SCAN_STOP_TIME, 1000);
                    scanTimer.start();
                }
            } else {
                Toast.makeText(this, "停止扫描设备", Toast.LENGTH_SHORT).show();
                // 停止搜索设备
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.stopLeScan(leScanCallback);
                }
                resetScanState();
            }
        } else {
            Toast.makeText(this, "请先打开GPS定位功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cleared each time toggleScan starts a scan timer.
     */
    public boolean scanRunning = false;

    /**
     * 初始化蓝牙等数据
     */
    public final void initBluetooth() {
        // Assumes the system Bluetooth service returns an adapter. The headset proxy arrives later
        // through headsetListener.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        bluetoothAdapter.getProfileProxy(MyApplication.appContext, headsetListener, BluetoothProfile.HEADSET);
        // A scan starts only for a pending request with the radio on. pendingScan is not cleared
        // here, so later calls also start a scan.
        if (bluetoothAdapter.isEnabled() && pendingScan) {
            bluetoothAdapter.startLeScan(leScanCallback);
        }
    }

    /**
     * 刷新设备列表
     */
    public void refreshDeviceList() {
        // Does nothing before views are bound. Otherwise it re-reads both counts and shows their
        // sum, e.g. 2 bound and 1 other shows 3.
        if (null == deviceTv) {
            return;
        }
        otherDeviceCount = BleConnectionRegistry.instance.connections.size();
        boundDeviceCount = ConnectionHolder.instance.connections.size();
        deviceTv.setText("我的设备（" + (otherDeviceCount + boundDeviceCount) + "）");
        // Rebuilt in grid order, bound connections first. With a zero total the hint is shown but
        // the grid keeps its current visibility.
        deviceList.clear();
        deviceList.addAll(ConnectionHolder.instance.connections);
        deviceList.addAll(BleConnectionRegistry.instance.connections);
        deviceAdapter.notifyDataSetChanged();
        if (otherDeviceCount + boundDeviceCount != 0) {
            deviceHintLayout.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        } else {
            deviceHintLayout.setVisibility(View.VISIBLE);
        }
    }

}
