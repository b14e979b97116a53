/*
 * Static helpers shared by the Robolectric tests. startBackend and stop bracket each test;
 * storeLogin and storeUserInfo write what an earlier session would have left stored; the grant and
 * bind helpers prepare the phone before the app is launched. Posted main-looper work, including
 * ButterKnife's re-enabling of clicks, runs only when a helper idles the looper. That is why the
 * tap helpers idle after each click, and why until alternates idling with short sleeps while
 * OkHttp's threads answer. startNext and next consume the latest started intent and build the
 * activity it names.
 */
package com.telnemex.intelligencedevicecontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnemex.intelligencedevicecontrol.service.MainService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ble.model.BleConnectionRegistry;
import app.ble.model.ConnectionHolder;
import app.ble.model.DeviceRegistry;
import app.ble.model.LoginInfo;
import app.ble.model.UserInfo;
import stub.server.Backend;

/** Steps the tests share: the stand-in server, what the app finds stored, the phone's state, waits and taps. */
public final class Steps {
    /** Starts the stand-in server and points the app's server setting at it. */
    public static Backend startBackend() {
        // Bound to port 0, so each server gets a free port and url() differs per test.
        Backend backend = new Backend().start();
        // Set only after start, because url() needs the bound port.
        System.setProperty("server.url", backend.url());
        return backend;
    }

    /** Lets ButterKnife re-enable clicks (its static debounce flag) before Robolectric clears the main looper; stops the server. */
    public static void stop(Backend backend) {
        shadowOf(Looper.getMainLooper()).idle();
        backend.shutdown();
    }

    /** Stores the member's login as an earlier login did. */
    public static void storeLogin(Backend.Member member) {
        // The JSON is the same row the login endpoint returns, parsed with Gson into the app's own
        // LoginInfo type before storing.
        LoginInfo.setLoginInfoBean(app(), new Gson().fromJson(member.loginJson(), LoginInfo.class));
    }

    /** Stores the member's user info as the home screen does. */
    public static void storeUserInfo(Backend.Member member) {
        UserInfo.setUserInfoBean(app(), new Gson().fromJson(member.userInfoJson(), UserInfo.class));
    }

    /** The host binds the service: Robolectric hands bindService the binder of the service returned. */
    public static MainService bindService() {
        // create() runs the service's onCreate, so the binder handed out belongs to a created
        // service.
        MainService service = Robolectric.buildService(MainService.class).create().get();
        // From now on the app's bindService for MainService receives this binder, without the
        // intent being looked at.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MainService.class), service.onBind(null));
        return service;
    }

    /** The user granted what the home screen and its SOS call ask for, and the GPS is on. */
    public static void grantPermissionsAndGps() {
        // Granted before launch, so the home screen's permission checks pass without a request
        // dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Empties the static device lists, as a new process finds them. */
    public static void clearDevices() {
        // Static lists can outlive a test in the same JVM, so a test that expects none calls this
        // first.
        ConnectionHolder.instance.connections.clear();
        BleConnectionRegistry.instance.connections.clear();
        DeviceRegistry.instance.devices.clear();
    }

    /** Lets OkHttp's threads answer, running what they post to the main looper, until the condition holds (5 s at most). */
    public static void until(BooleanSupplier done) {
        // The deadline is wall-clock time; with 20 ms sleeps that allows about 250 rounds.
        long end = System.currentTimeMillis() + 5000;
        do {
            // Idled before each check, so a callback OkHttp has already posted runs before the
            // condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met within 5 s");
    }

    /** Waits, without running the main looper, until OkHttp's thread has posted its answer to it (5 s at most). */
    public static void untilPosted() {
        long end = System.currentTimeMillis() + 5000;
        // isIdle stays true while nothing is queued; the loop ends as soon as something is posted,
        // without running it, so a test can check state before the main-thread callback runs.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("nothing posted within 5 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks and lets ButterKnife's listeners take clicks again. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Also runs whatever the click posted before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button and the entry of the popup menu it opens. */
    public static void menu(View button, int entry) {
        button.performClick();
        // The popup window exists only after this idle; without it getLatestPopupWindow could give
        // nothing to search.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of the latest dialog. */
    public static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The latest dialog must be an AlertDialog, else the cast fails; the idle runs what its
        // button handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates, starts and resumes the activity the app asked for last, which must be of that type. */
    public static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        // Consumes the intent, so a second call looks at the next started activity.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is passed on, so extras such as the privacy page number reach the built
        // activity; setup takes it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static <T extends Activity> T next(Class<T> type) {
        // The controller is dropped, so the caller can't drive the activity's later lifecycle
        // steps.
        return startNext(type).get();
    }

    public static String text(View view, int id) {
        // The id must name a TextView under the view; any other view fails the cast, and a missing
        // one throws on the null.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events; text watchers still see the change.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
