/*
 * Runs the app's main screen, which holds a Baidu map, a clock line, a timed tip line and a
 * fragment container switched by a radio group. onCreate builds the views, asks for runtime
 * permissions and starts and binds MainService once they allow it. It then merges saved rows from
 * the local "device" table into BleConnectionRegistry. Once bound, the service pushes UI updates
 * back through ServiceCallbackImpl, and each update is posted to the main thread. Button taps all
 * go through onViewClicked. Most buttons are gated by locationPermissionGranted, and several call
 * straight into mainService, so they depend on the binding having finished.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.fragment.MineFragment;
import com.telnemex.intelligencedevicecontrol.service.MainService;
import com.telnemex.intelligencedevicecontrol.utils.MyApplication;

import app.device.control.db.DeviceDbHelper;
import app.listener.HideTipTimer;
import app.listener.MainTabCheckListener;
import app.listener.SetDataTextRunnable;
import app.listener.ShowToastRunnable;
import app.listener.SosUploadToast;
import app.listener.UserInfoCallback;
import app.ble.model.BleCommands;
import app.ble.model.BleConnection;
import app.ble.model.BleConnectionRegistry;
import app.ble.model.ConnectionHolder;
import app.ble.model.LoginInfo;
import app.ui.ParamFragment;
import app.util.ByteUtils;
import app.util.PreferenceHelper;
import common.util.HttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.city_tv)
    public TextView cityTv;
    @BindView(R.id.time_tv)
    public TextView timeTv;
    @BindView(R.id.rb_home)
    public RadioButton rbHome;
    @BindView(R.id.show_tv)
    public TextView showTv;
    @BindView(R.id.data_tv)
    public TextView dataTv;
    @BindView(R.id.mRadioGroup)
    public RadioGroup mRadioGroup;
    /**
     * Stays null until onServiceConnected assigns it, and nothing in this class resets it
     * afterwards; callers that check it for null are guarding the window before binding completes.
     */
    public MainService mainService;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts a fresh transaction on every call and, if asked, first adds the fragment to
     * main_content. It then shows the fragment and hides every other member of fragments. The
     * fragment is only shown inside the loop, so it must already be in fragments; for example,
     * with [home, mine], showFragment(mine, false) hides home and shows mine.
     */
    public final void showFragment(Fragment showFragment, boolean isAddFragment) {
        Log.e("MainActivity", "hideOthersFragment: ");
        fragmentTransaction = fragmentManager.beginTransaction();
        //一个界面只有一个main_content布局，切换不同的fragment的时候，把要显示的fragment先add()，
        //然后通过show方法显示该容器，使得该容器对应的fragment不被回收
        if (isAddFragment) {
            fragmentTransaction.add(R.id.main_content, showFragment);
        }
        for (Fragment f : fragments) {
            if (showFragment.equals(f)) {
                fragmentTransaction.show(f);
            } else {
                fragmentTransaction.hide(f);
            }
        }
        fragmentTransaction.commit();
    }


    public ParamFragment homeFragment;
    public MineFragment mineFragment;

    /**
     * Every fragment that showFragment may show or hide; onCreate puts homeFragment in first.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;

    public BaiduMap baiduMap;
    public MapView mapView = null;
    public BDLocation currentLocation;
    public boolean mapCentered = true;

    public static final int DEFAULT_INDEX = 0;

    public DeviceDbHelper deviceDbHelper;

    public LoginInfo loginInfo;
    public String phoneNumber = "";
    /**
     * Starts true and is set false only when the fine-location result (index 1) is denied; it
     * gates the connect, start, send, time and stop buttons.
     */
    public boolean locationPermissionGranted = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK must be initialized before setContentView inflates the layout that contains
        // the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mapView = findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        rbHome.setChecked(true);
        fragmentManager = getSupportFragmentManager();  // 获取fragmentManager实例
        fragmentTransaction = fragmentManager.beginTransaction();    // 获取事务实例,启用事务
        // The check is done before the listener is attached, so this initial selection does not
        // fire MainTabCheckListener.
        mRadioGroup.check(R.id.rb_home);
        homeFragment = new ParamFragment();
        fragments.add(homeFragment);
        // homeFragment is added to fragments first, so the loop in showFragment finds it and shows
        // it after adding it to the container.
        showFragment(homeFragment, true);
        mRadioGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));

        updateTimeText();

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        Context appContext = MyApplication.appContext;
        // Fills in the shared PreferenceHelper singleton's preferences and editor; the reads of
        // "phoneNumber" here and in onResume depend on this running first.
        preferenceHelper.preferences = appContext.getSharedPreferences("spConfig", Context.MODE_PRIVATE);
        preferenceHelper.editor = preferenceHelper.preferences.edit();
        phoneNumber = PreferenceHelper.getInstance().preferences.getString("phoneNumber", "");

        // 动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("initPermission", "initPermission");
            // 判断当前Activity是否已经获得了该权限
            mPermissionList.clear();
            // Collects only the permissions not yet granted; an empty list means everything is
            // already allowed and the service can start at once.
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }// 如果该权限没有授予，则添加到列表中。
            }
            Log.e("mPermissionList", String.valueOf(mPermissionList));
            if (mPermissionList.size() > 0) { // 有权限没有通过，需要申请
                // Requests the whole permissions array rather than only the missing ones, so the
                // indices of grantResults line up with permissions in onRequestPermissionsResult;
                // the service start is deferred to that callback.
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
            } else {
                // 走到这一步，说明已经获得了该权限
                startMainService();
            }
        } else {
            //小于23直接初始化
            startMainService();
        }

        deviceDbHelper = new DeviceDbHelper(this);
        Log.e("DeviceSQLiteService", "开始查询------->");

        // Reads every saved device row, with no selection, grouping or order.
        final Cursor cursor = deviceDbHelper.database.query("device", new String[]{"id", "mac", "type", "name", "location"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String mac = cursor.getString(cursor.getColumnIndex("mac"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String location = cursor.getString(cursor.getColumnIndex("location"));
            Log.e("DeviceSQLiteService", "查询------->id：" + id + " mac：" + mac + " type：" + type + " name：" + name);
            boolean notExist = true;
            // Uses a substring test, so a stored mac that contains a live connection's mac counts
            // as already present; a match in either list suppresses the insert.
            for (int i = 0; i < BleConnectionRegistry.instance.connections.size(); i++) {
                if (mac.contains(BleConnectionRegistry.instance.connections.get(i).mac)) {
                    Log.e("DeviceSQLiteService", "contains(MyDeviceList.getInstance().getDeviceList().get(i).getMac()");
                    notExist = false;
                }
            }
            for (int i = 0; i < ConnectionHolder.instance.connections.size(); i++) {
                if (mac.contains(ConnectionHolder.instance.connections.get(i).mac)) {
                    Log.e("DeviceSQLiteService", "contains(MyOnlineList.getInstance().getOnlineList().get(i).getMac()");
                    notExist = false;
                }
            }
            // Only rows matching neither BleConnectionRegistry nor ConnectionHolder become new
            // registry entries, so reopening the screen does not duplicate devices that are
            // already listed.
            if (notExist) {
                BleConnection device = new BleConnection(mac, name, "", location, false, true, type, null);
                BleConnectionRegistry.instance.connections.add(device);
            }
        }
        cursor.close();
    }

    public List<String> mPermissionList = new ArrayList<>();
    private static final int REQUEST_PERMISSION_CODE = 100;
    /**
     * The order matters: onRequestPermissionsResult reads index 1 (ACCESS_FINE_LOCATION) and index
     * 7 (READ_PHONE_STATE) by position.
     */
    public String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_WIFI_STATE
            , Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_PHONE_STATE};
    /**
     * CALL_PHONE is requested on its own with a separate code, so its result takes the second
     * branch of onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_PERMISSION_CODE = 101;
    public String[] callPermissions = {Manifest.permission.CALL_PHONE};

    /**
     * At most one tip timer is live; showMessage cancels the previous one and onDestroy cancels
     * the last one.
     */
    public CountDownTimer countDownTimer;

    public long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms are needed to exit. With a press at t=0 and another
            // at t=1500 the activity finishes; a press at t=2500 would instead show the toast
            // again and restart the window. Because the field starts at 0, the first press always
            // shows the toast.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consuming the back key stops the default handler from finishing the activity on the
            // first press.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public ServiceConnection serviceConnection = new ServiceListener();

    public class ServiceListener implements ServiceConnection {
        public final MainActivity activity = MainActivity.this;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works for a binder returned by MainService.LocalBinder, which is the
            // case for this in-process binding. Installing uiCallback right away is what lets the
            // service reach this screen.
            mainService = ((MainService.LocalBinder) service).getService();
            mainService.uiCallback = new ServiceCallbackImpl();
            Log.d("MainActivity", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("MainActivity", "onServiceDisconnected");
        }

        /**
         * 服务回调主界面：在主线程中显示提示、数据、Toast、SOS上传结果和定位
         */
        public class ServiceCallbackImpl implements MainService.UiCallback {
            public final ServiceListener outer = ServiceListener.this;

            @Override
            public void onMessageReceived(final String message) {
                // Views may only be touched on the main thread, so each service callback posts its
                // work with runOnUiThread instead of acting directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(message);
                    }
                });
            }

            @Override
            public void onDataText(String text) {
                runOnUiThread(new SetDataTextRunnable(this, text));
            }

            @Override
            public void onToast(String text) {
                runOnUiThread(new ShowToastRunnable(this, text));
            }

            @Override
            public void onSosUpload(boolean success) {
                runOnUiThread(new SosUploadToast(this, success));
            }

            @Override
            public void onLocationReceived(final BDLocation location) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps the latest fix so locate_button can center the map on it later.
                        currentLocation = location;
                        cityTv.setText(location.getCity());
                    }
                });
            }
        }
    }

    /**
     * Starts the service before binding, so it keeps running on its own after unbindService in
     * onDestroy; BIND_AUTO_CREATE creates it if the start has not yet taken effect.
     */
    public final void startMainService() {
        updateTimeText();
        startService(new Intent(this, MainService.class));
        bindService(new Intent(MainActivity.this, MainService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * MONTH is zero-based, so 1 is added. Fields are not zero-padded, so minute 5 shows as 5, and
     * hours use the 0–23 clock.
     */
    public final void updateTimeText() {
        Calendar calendar = Calendar.getInstance();
        String text = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
                + calendar.get(Calendar.DATE) + "日" + calendar.get(Calendar.HOUR_OF_DAY) + "时" + calendar.get(Calendar.MINUTE) + "分";
        timeTv.setText(text);
    }

    /**
     * With no saved number it only speaks a prompt, and only if the service is bound. Without
     * CALL_PHONE it shows a toast. Without READ_PHONE_STATE it dials on the default account.
     * Otherwise, with two or more call-capable accounts it picks the second (index 1), with
     * exactly one it picks that one, and with none it adds no extra.
     */
    public final void callEmergencyContact() {
        if (phoneNumber.equals("")) {
            if (mainService != null) mainService.playSpeech("没有设置紧急联系人，请设置");
        } else {
            String callNumber = "tel:" + phoneNumber;
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callNumber));
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MainActivity.this, "权限认证失败", Toast.LENGTH_SHORT).show();
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // 无权读取通话账户时按默认账户拨打
                    startActivity(intent);
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<PhoneAccountHandle> list = telecomManager.getCallCapablePhoneAccounts();
                    if (list.size() > 1) {
                        intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, list.get(1));
                    } else if (!list.isEmpty()) {
                        intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, list.get(0));
                    }
                }

                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_PERMISSION_CODE == requestCode) {
            boolean hasPermissionDismiss = false;
            for (int i = 0; i < grantResults.length; i++) {
                Log.e("MainActivity", "onRequestPermissionsResult: " + i + ": " + grantResults[i]);
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                // Reads by position, relying on grantResults matching the order of the permissions
                // array sent at request time.
                if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(MainActivity.this, "定位权限已禁用，蓝牙及地图功能将无法使用", Toast.LENGTH_SHORT).show();
                    locationPermissionGranted = false;
                } else if (grantResults[7] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(MainActivity.this, "获取识别码已禁用，语音播报功能将无法使用", Toast.LENGTH_SHORT).show();
                    startMainService();
                }
            } else {
                //全部权限通过，可以进行下一步操作。。。
                startMainService();
            }
        } else if (REQUEST_CALL_PERMISSION_CODE == requestCode) {
            // When the call permission is granted, this retries callEmergencyContact only; unlike
            // the button path, it does not call reportToServer.
            boolean hasPermissionDismiss = false;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                Toast.makeText(MainActivity.this, "电话权限已禁用，请手动启用", Toast.LENGTH_SHORT).show();
            } else {
                //全部权限通过，可以进行下一步操作。。。
                callEmergencyContact();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops the timer from touching showTv after the views are torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        // mainService is only set after onServiceConnected, so its being non-null shows the bind
        // went through.
        if (mainService != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // MapView needs the activity's pause and resume forwarded to it to manage its own
        // rendering.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainService != null) {
            // Reapplies the BLE callbacks on every resume while bound; on the first resume
            // mainService may still be null, and then this is skipped.
            mainService.setupBleCallbacks();
        }
        mapView.onResume();
        // Re-read on every resume so a number saved in another screen is used by the next
        // emergency call.
        phoneNumber = PreferenceHelper.getInstance().preferences.getString("phoneNumber", "");
        loginInfo = LoginInfo.getLoginInfoBean(this);
        String token = loginInfo.getToken();
        // The user-info request is only sent when a token exists; its result is handled
        // asynchronously by UserInfoCallback off the main thread.
        if (token != null){
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(HttpUtils.url("https://device.example/yanglaoAndroid/user/getInfo"))
                    .method("GET", null)
                    .addHeader("token", token)
                    .build();
            okHttpClient.newCall(request).enqueue(new UserInfoCallback(this));
        }
    }

    @OnClick({R.id.connect_button, R.id.start_button, R.id.send_button, R.id.call_alarm_button,
            R.id.time_button, R.id.stop_button, R.id.contacts_button, R.id.locate_button})
    public void onViewClicked(View view) {
        // Most cases test only locationPermissionGranted before using mainService, so they assume
        // the service is already bound.
        switch (view.getId()) {
            case R.id.connect_button:
                if (!locationPermissionGranted) {
                    Toast.makeText(MainActivity.this, "权限已禁用，请在权限设置中手动启用位置权限", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, ConnectActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.start_button:
                if (!locationPermissionGranted) {
                    Toast.makeText(MainActivity.this, "权限已禁用，请在权限设置中手动启用位置权限", Toast.LENGTH_SHORT).show();
                } else {
                    // Stopping before starting restarts the location client even if it was already
                    // running; the locating flag is set after it is restarted.
                    mainService.locationClient.stop();
                    mainService.locationClient.start();
                    mainService.locating = true;
                }
                break;
            case R.id.send_button:
                if (!locationPermissionGranted) {
                    Toast.makeText(MainActivity.this, "权限已禁用，请在权限设置中手动启用位置权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mainService == null) return;
                // A currentIndex of -1 means no selected connection; otherwise it indexes
                // ConnectionHolder's list, and that entry must be connected.
                if (mainService.currentIndex != -1 && ConnectionHolder.instance.connections.get(mainService.currentIndex).connected) {
                    byte[] bytes = ByteUtils.toBytes(BleCommands.pairCommand);
                    BleConnection connection = ConnectionHolder.instance.connections.get(mainService.currentIndex);
                    // The write only goes out when the characteristic and gatt are both present;
                    // otherwise the tap does nothing, with no toast.
                    if (connection.characteristic != null && connection.gatt != null && connection.connected) {
                        connection.characteristic.setValue(bytes);
                        connection.gatt.writeCharacteristic(connection.characteristic);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "请先连接设备", Toast.LENGTH_SHORT).show();
                    mainService.playSpeech("请先连接设备");
                }
                break;
            case R.id.call_alarm_button:
                // 动态申请电话权限
                Log.e("initPermission", "initPermission");
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, callPermissions, REQUEST_CALL_PERMISSION_CODE);
                } else {
                    // 走到这一步，说明已经获得了该权限
                    callEmergencyContact();
                    // The call is placed first, and the SOS report with code 2 is sent only when a
                    // selected device is connected; otherwise only a toast explains it.
                    if (mainService != null && mainService.currentIndex != -1 && ConnectionHolder.instance.connections.get(mainService.currentIndex).connected) {
                        mainService.reportToServer(2);
                    } else {
                        Toast.makeText(MainActivity.this, "未连接手杖，未上传到报警平台", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.time_button:
                if (!locationPermissionGranted) {
                    Toast.makeText(MainActivity.this, "权限已禁用，请在权限设置中手动启用位置权限", Toast.LENGTH_SHORT).show();
                } else {
                    Calendar calendar = Calendar.getInstance();
                    String currentTimeText = "现在时间是" + calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
                            + calendar.get(Calendar.DATE) + "日" + calendar.get(Calendar.HOUR_OF_DAY) + "时" + calendar.get(Calendar.MINUTE) + "分";
                    Log.e("MainActivity", currentTimeText);
                    // The same text is shown in the tip line and spoken by the service, and then
                    // the header clock is refreshed.
                    showMessage(currentTimeText);
                    mainService.playSpeech(currentTimeText);
                    updateTimeText();
                }
                break;
            case R.id.stop_button:
                if (!locationPermissionGranted) {
                    Toast.makeText(MainActivity.this, "权限已禁用，请在权限设置中手动启用位置权限", Toast.LENGTH_SHORT).show();
                } else {
                    mainService.queryWeather();
                }
                break;
            case R.id.contacts_button:
                Intent intent = new Intent(this, ContactsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.locate_button:
                if (currentLocation != null) {
                    if (baiduMap != null) {
                        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                        // Centers on the last fix at zoom 18; the tap is ignored until
                        // onLocationReceived has stored a location.
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 18.0f);
                        baiduMap.setMapStatus(mMapStatusUpdate);
                    }
                }
                break;
        }
    }

    /**
     * Each call replaces the tip text and restarts the timer, so the tip stays visible for the
     * full period after the latest message rather than the first.
     */
    public final void showMessage(String msg) {
        showTv.setText(msg);
        showTv.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new HideTipTimer(this, 10000, 1000);
        countDownTimer.start();
    }

}
