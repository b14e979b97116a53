/*
 * Drives the home screen end to end under Robolectric. setUp starts a Backend, stores a logged-in
 * member, grants permissions, binds MainService and completes text-to-speech start-up, so each
 * test can launch through Start.launch and check what is spoken, shown, dialled and sent to the
 * Backend. The service's geocoder is preloaded with one address, so every fix fed in by the fix
 * helper resolves to that place. The cane test pairs a Cane through ConnectActivity and follows
 * its session, command and alarm traffic until the link drops.
 */
package com.telnemex.intelligencedevicecontrol;

import static com.telnemex.intelligencedevicecontrol.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.GridView;

import com.baidu.mapapi.model.LatLng;
import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;
import com.telnemex.intelligencedevicecontrol.service.MainService;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.ble.model.ConnectionHolder;
import app.util.PreferenceHelper;
import stub.cane.Cane;
import stub.server.Backend;
import stub.start.Start;

/** The home screen and its service, from the launcher with a stored login, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The cane address "AA:BB:CC:DD:EE:01" without its colons; the Backend keys messages, alarms
     * and connections by this form, and it appears as equipmentCode in the session message.
     */
    private static final String CODE = "AABBCCDDEE01";
    private Backend backend;
    private Application app;
    private MainService service;
    /**
     * Shadow of the newest TextToSpeech engine, captured right after the service is bound;
     * getLastSpokenText on it is what every speech assertion reads.
     */
    private ShadowTextToSpeech speech;

    @Before
    public void setUp() {
        backend = startBackend();
        app = RuntimeEnvironment.getApplication();
        storeLogin(backend.addInstitution(backend.addUser("13800000001", "张三"), "幸福社区", "1"));
        grantPermissionsAndGps();
        service = bindService();
        speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init listener is called by hand with SUCCESS before any test makes the app speak.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The stored contact number; the SOS tests expect the call intent to carry it as
        // tel:13900000009.
        PreferenceHelper.getInstance().editor.putString("phoneNumber", "13900000009").commit();
        Address place = new Address(Locale.CHINA);
        place.setLocality("北京市");
        place.setAddressLine(0, "北京市朝阳区建国门外大街1号");
        // The geocoder answers every lookup with this one address, so fixes at 39.91/116.45 and
        // 22.55/114.06 both resolve to it.
        shadowOf(service.locationClient.geocoder).setFromLocation(Collections.singletonList(place));
        clearDevices();
    }

    @After
    public void tearDown() {
        stop(backend);
    }

    @Test
    public void homeOpensWithTheDateAndTimeAndStartsTheService() {
        MainActivity home = (MainActivity) Start.launch();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added (a MONTH of 2 is shown as 3月); only the date
        // prefix is compared, so a change of minute between launch and check does not matter.
        assertTrue(home.timeTv.getText().toString().startsWith(
                now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DATE) + "日"));
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The activity must use the same service instance that setUp bound.
        assertSame(service, home.mainService);
        assertTrue(home.homeFragment.isVisible());
    }

    @Test
    public void speaksTheTimeLocatesAndSaysTheWeather() {
        MainActivity home = (MainActivity) Start.launch();
        click(home, R.id.time_button);
        assertTrue(speech.getLastSpokenText().startsWith("现在时间是"));
        assertEquals(speech.getLastSpokenText(), home.showTv.getText().toString());
        assertEquals(View.VISIBLE, home.showTv.getVisibility());
        // Advancing the main looper 10 seconds shows the spoken-text banner is hidden again within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, home.showTv.getVisibility());

        click(home, R.id.start_button);
        // The fix goes through the preloaded geocoder, so the spoken position and the city field
        // both come from that single address.
        fix(39.91, 116.45);
        assertEquals("您当前的位置是北京市朝阳区建国门外大街1号", speech.getLastSpokenText());
        assertEquals("北京市", home.cityTv.getText().toString());
        // The locate button must centre the map on the last fix, compared to within 1e-9.
        click(home, R.id.locate_button);
        LatLng centre = home.baiduMap.getMapStatus().target;
        assertEquals(39.91, centre.latitude, 1e-9);
        assertEquals(116.45, centre.longitude, 1e-9);

        fix(22.55, 114.06);
        // The weather answer arrives asynchronously, so the test waits on dataTv before checking
        // the speech and the banner.
        click(home, R.id.stop_button);
        until(() -> "阵雨 29℃".equals(home.dataTv.getText().toString()));
        assertEquals("深圳市今天阵雨，气温29度", speech.getLastSpokenText());
        assertEquals(speech.getLastSpokenText(), home.showTv.getText().toString());
    }

    @Test
    public void withoutACaneSosCallsTheContactButDoesNotReportAndNoCommandIsSent() {
        MainActivity home = (MainActivity) Start.launch();
        click(home, R.id.call_alarm_button);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000009", call.getDataString());
        assertEquals("未连接手杖，未上传到报警平台", ShadowToast.getTextOfLatestToast());
        click(home, R.id.send_button);
        assertEquals("请先连接设备", speech.getLastSpokenText());
        assertTrue(backend.alarms().isEmpty());
    }

    @Test
    public void withLocationAndPhoneStateRefusedSosStillCallsTheContact() {
        // These permissions were granted in setUp; denying them here shows the call does not
        // depend on location or phone state.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        MainActivity home = (MainActivity) Start.launch();
        click(home, R.id.call_alarm_button);
        assertEquals("tel:13900000009", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("未连接手杖，未上传到报警平台", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAConnectedCaneTheSessionOpensThePairCommandIsWrittenAndSosIsReported() {
        MainActivity home = (MainActivity) Start.launch();
        fix(39.91, 116.45);
        // The cane's address reduces to CODE once its colons are dropped.
        Cane cane = new Cane("AA:BB:CC:DD:EE:01");
        click(home, R.id.connect_button);
        ConnectActivity connect = next(ConnectActivity.class);
        // The cane advertises before the grid click so that it is the item at position 0.
        cane.advertise();
        ((GridView) connect.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        // Opening the session sends exactly one message, holding the code and the geocoded address
        // of the fix made above.
        until(() -> backend.messages(CODE).size() == 1);
        assertEquals("{\"equipmentCode\":\"AABBCCDDEE01\",\"address\":\"北京市朝阳区建国门外大街1号\"}", backend.messages(CODE).get(0));

        click(home, R.id.send_button);
        // cane.decoded collects what the cane decoded from writes; only the newest entry is
        // checked.
        assertEquals("command 0130", cane.decoded.get(cane.decoded.size() - 1));

        click(home, R.id.call_alarm_button);
        until(() -> "已为您上传至SOS报警平台".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Alarm alarm = backend.alarms().get(0);
        assertEquals(CODE, alarm.equipmentCode);
        // An SOS upload is recorded with alarm type 2 and the position and address of the last
        // fix.
        assertEquals(2, alarm.alarmType);
        assertEquals("北京市朝阳区建国门外大街1号", alarm.address);
        assertEquals(39.91, alarm.latitude, 1e-9);
        // the server refuses a cane bound to someone else
        backend.bind(CODE, backend.addInstitution(backend.addUser("13800000002", "李四"), "幸福社区", "1"));
        click(home, R.id.call_alarm_button);
        until(() -> "上传至SOS报警平台失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        // The refused upload leaves the alarm count at 1, so a failed report adds no record.
        assertEquals(1, backend.alarms().size());

        // the link drops: the service, which now holds the cane's callbacks, closes the session
        shadowOf(ConnectionHolder.instance.connections.get(0).gatt).notifyDisconnection(cane.device.getAddress());
        // Once the Backend sees the session closed, SOS falls back to the same warning as with no
        // cane.
        until(() -> !backend.connected(CODE));
        click(home, R.id.call_alarm_button);
        assertEquals("未连接手杖，未上传到报警平台", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Simulates a GPS fix stamped with the current time, then idles the main looper so listeners
     * posted there have run before the caller asserts.
     */
    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
