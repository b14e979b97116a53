/*
 * Drives the cane's device screen against the backend and a simulated cane. setUp empties the
 * device lists, seeds a member, stores the phone number that a successful handshake writes to the
 * cane, and builds a Cane with the fixed MAC; openConnect taps through the home screen to
 * ConnectActivity, which starts scanning. Each test then advertises, taps rows or opens the row
 * menu, and checks the screen texts, the BleConnection held in ConnectionHolder or
 * BleConnectionRegistry, who owns the cane on the backend and the rows saved in the local device
 * table.
 */
package com.telnemex.intelligencedevicecontrol;

import static com.telnemex.intelligencedevicecontrol.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import app.adapter.BluetoothStateReceiver;
import app.ble.model.BleConnection;
import app.ble.model.BleConnectionRegistry;
import app.ble.model.ConnectionHolder;
import app.device.control.db.DeviceDbHelper;
import app.util.PreferenceHelper;
import stub.cane.Cane;
import stub.server.Backend;

/** Scan, connect and handshake with the cane, the device menu; with the server and cane stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * CODE is MAC without its colons; the backend binds the cane under it and the row menu shows
     * it as the cane number.
     */
    static final String CODE = "AABBCCDDEE01";

    Backend backend;
    Backend.Member member;
    Cane cane;
    ActivityController<ConnectActivity> controller;
    ConnectActivity activity;

    @Before
    public void setUp() {
        clearDevices();
        backend = startBackend();
        member = backend.addInstitution(backend.addUser("13900000001", "张三"), "幸福养老院", "1");
        storeLogin(member);
        storeUserInfo(member);
        // The number a successful handshake writes to the cane; it is asserted again after
        // connecting.
        PreferenceHelper.getInstance().editor.putString("phoneNumber", "13800138000").commit();
        grantPermissionsAndGps();
        bindService();
        // A fresh Cane per test, so settings such as nextChallenge or badCheckCode never leak into
        // the next test.
        cane = new Cane(MAC);
    }

    @After
    public void tearDown() {
        stop(backend);
    }

    /** The home screen's connect button opens the device screen, which starts scanning. */
    void openConnect() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.connect_button).performClick();
        // The controller is kept so a test can destroy the screen and check what it releases.
        controller = startNext(ConnectActivity.class);
        activity = controller.get();
    }

    String text(int id) {
        return Steps.text(activity, id);
    }

    GridView grid() {
        return activity.findViewById(R.id.gridView);
    }

    void tapRow(int position) {
        grid().performItemClick(null, position, position);
    }

    void connectCane() {
        openConnect();
        cane.advertise();
        tapRow(0);
        // The handshake-state text is the last thing set after connecting, so waiting on it covers
        // binding and handshake.
        until(() -> text(R.id.encryption_state).equals("握手状态：已完成"));
    }

    void menu(int entry) {
        // Uses the laid-out first child, which is the cane's row when only one device is listed.
        Steps.menu(grid().getChildAt(0).findViewById(R.id.connect_menu_button), entry);
    }

    int savedRows() {
        // Counts saved rows for this MAC under the cane's display name; one row means the connect
        // was saved once and not duplicated.
        Cursor cursor = new DeviceDbHelper(activity).database.query("device", null, "mac=? and name=?", new String[]{MAC, "智能手杖"}, null, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void scanListsTheCaneAndStopsAfter20s() {
        openConnect();
        assertEquals("停止扫描", text(R.id.scan_tv));
        cane.advertise();
        // Runs the main looper so the scan result posted by the advertisement reaches the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的设备（1）", text(R.id.device_tv));
        assertEquals("智能手杖", Steps.text(grid().getAdapter().getView(0, null, grid()), R.id.connect_name));
        assertTrue(text(R.id.log_tv).contains("搜索到设备，正在尝试配对，设备名称：SH-BLE-ZNSZ"));

        // Advancing the clock 20 seconds fires the scan timeout, after which no LE scan callback
        // may stay registered and the scanning layout hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("开始扫描", text(R.id.scan_tv));
        assertTrue(shadowOf(activity.bluetoothAdapter).getLeScanCallbacks().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.scanning_layout).getVisibility());

        // a scan that hears no cane says so when it times out
        activity.findViewById(R.id.scan_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("未搜索到设备，请确认设备开机并重试", ShadowToast.getTextOfLatestToast());
        assertEquals("开始扫描", text(R.id.scan_tv));

        // closing the screen releases the Bluetooth receiver it registered
        controller.destroy();
        // No registered receiver may be a BluetoothStateReceiver once the screen is destroyed.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.getBroadcastReceiver() instanceof BluetoothStateReceiver);
        }
    }

    @Test
    public void connectBindsHandshakesWritesTheNumberAndSaves() {
        // the challenge AA 01 00000001 has the check byte 0xAC (>= 0x80), a negative byte that must still match
        cane.nextChallenge = 1;
        // a headset, also connected, is bonded before the cane's audio side
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        shadowOf(headset).setName("Headset");
        shadowOf(headset).setConnected(true);
        // LinkedHashSet keeps the headset first in iteration order, so the lookup of the cane's
        // audio side cannot rely on taking the first bonded device.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new LinkedHashSet<>(Collections.singleton(headset)));
        cane.connectAudio();
        connectCane();
        // The cane used the challenge the test asked for, so the check byte covered by the comment
        // above really was exercised.
        assertEquals(1, cane.challenge);
        BleConnection connection = ConnectionHolder.instance.connections.get(0);
        // Connecting binds the cane, by CODE, to the logged-in member on the backend.
        assertEquals(member.id, backend.owner(CODE).id);
        assertEquals(Integer.valueOf(connection.mtu), cane.phoneRandom);
        assertEquals("13800138000", cane.number());
        assertTrue(connection.handshakeOk);
        assertEquals("BLE(SH-BLE-ZNSZ)连接状态：已连接", text(R.id.ble_state));
        assertEquals("经典蓝牙(SH-BT-ZNSZ)连接状态：连接成功", text(R.id.bt_state));
        assertEquals(1, savedRows());
    }

    @Test
    public void aBadCheckCodeFailsTheHandshake() {
        cane.badCheckCode = true;
        openConnect();
        cane.advertise();
        tapRow(0);
        until(() -> text(R.id.encryption_state).equals("握手状态：握手失败"));
        assertFalse(ConnectionHolder.instance.connections.get(0).handshakeOk);
        // No number is written when the handshake fails.
        assertNull(cane.number());
        // the link is up but the cane's audio side is not: the app asks for it in the Bluetooth settings
        assertEquals("请进入蓝牙设置界面，手动连接“SH-BT-ZNSZ”设备才可正常使用！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aCaneOfAnotherUserShowsTheRebindDialog() {
        // The cane is bound to a second member before the scan, so the bind request from this
        // member is refused.
        backend.bind(CODE, backend.addInstitution(backend.addUser("13900000002", "李四"), "幸福养老院", "1"));
        openConnect();
        cane.advertise();
        tapRow(0);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("此设备已与其他用户绑定，请先在原用户列表中将设备删除再尝试！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The positive button only closes the dialog: the cane stays unlinked.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(cane.linked());
    }

    @Test
    public void aSavedCaneIsRestoredOnTheNextHomeScreenAndReconnects() {
        connectCane();
        activity.finish();
        // a new process: the lists are empty again
        clearDevices();
        cane = new Cane(MAC);
        openConnect();
        // Opening the screen restores the saved cane into the registry before any scan result
        // arrives.
        BleConnection saved = BleConnectionRegistry.instance.connections.get(0);
        assertEquals(MAC, saved.mac);
        assertEquals("智能手杖", saved.name);
        // Advertising alone reconnects the restored cane, with no tap, and the saved row is not
        // written twice.
        cane.advertise();
        until(() -> text(R.id.encryption_state).equals("握手状态：已完成"));
        assertEquals(1, savedRows());
    }

    @Test
    public void aRecycledRowsMenuActsOnTheRowItShows() {
        openConnect();
        cane.advertise();
        // A second cane, listed as row 1, so the rows can be swapped through recycling.
        new Cane("AA:BB:CC:DD:EE:02").advertise();
        tapRow(0);
        until(() -> text(R.id.encryption_state).equals("握手状态：已完成"));
        View recycled = grid().getAdapter().getView(1, null, grid());
        // Row 1's view is reused for row 0; the menu must show row 0's cane number, so getView has
        // to rebind the menu on reuse and not keep the listener set for the other cane.
        View row = grid().getAdapter().getView(0, recycled, grid());
        Steps.menu(row.findViewById(R.id.connect_menu_button), R.id.edit_layout);
        assertEquals("您的手杖编号为" + CODE, shadowOf(activity.alertDialog).getMessage().toString());
    }

    @Test
    public void menuShowsAndCopiesTheNumberDisconnectsAndDeletes() {
        connectCane();
        menu(R.id.edit_layout);
        assertEquals("您的手杖编号为" + CODE, shadowOf(activity.alertDialog).getMessage().toString());
        // The negative button of the number dialog copies CODE to the clipboard.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(CODE, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Disconnect closes the link but keeps the connection entry, now marked not connected.
        menu(R.id.disconnect_devices);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("断开设备成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cane.linked());
        assertFalse(ConnectionHolder.instance.connections.get(0).connected);

        // Delete unbinds the cane on the server, removes its saved row and empties the list, which
        // the device count shows.
        menu(R.id.delete_contacts);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        until(() -> "解绑设备成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.owner(CODE));
        assertEquals(0, savedRows());
        assertEquals("我的设备（0）", text(R.id.device_tv));
    }
}
