/*
 * Checks what happens at launch: Start.start printing the first screen, Start.launch sending a
 * stored login to MainActivity or back to LoginActivity according to the Backend's answer, the
 * default handling in HttpUtils.url, and the crash handler set up by the application's onCreate.
 * Each test gets a fresh Backend in setUp, stopped again in tearDown.
 */
package com.telnemex.intelligencedevicecontrol;

import static com.telnemex.intelligencedevicecontrol.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.test.platform.app.InstrumentationRegistry;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ble.model.UserInfo;
import common.util.HttpUtils;
import stub.server.Backend;
import stub.start.Start;

/** The start (the README's start command), the stored login at start-up and on resume. */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {
    private static final String PHONE = "13800000001";
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        stop(backend);
    }

    @Test
    public void startPrintsLoginScreenAndPrivacyDialog() throws Exception {
        // System.out is swapped for a UTF-8 capture and restored in finally, so a failing start
        // cannot leave output redirected for later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            new Start().start();
        } finally {
            System.setOut(out);
        }
        String screen = printed.toString("UTF-8");
        // The printout lists the activity header and its texts in order, then the dialog; the
        // privacy body is read from resources, so a change to that string does not break the test.
        String expected = "== LoginActivity\n" + "智能手杖\n请输入手机号\n请输入验证码\n获取验证码\n登录\n"
                + "== dialog\n用户协议与隐私政策\n" + app.getString(R.string.app_privacy) + "\n不同意\n同意\n";
        // contains is used because other output may surround the block; the whole capture is the
        // failure message.
        assertTrue(screen, screen.contains(expected));
    }

    @Test
    public void storedLoginOpensHomeUnlessExpiredOrServerDown() {
        Backend.Member member = backend.addInstitution(backend.addUser(PHONE, "张三"), "幸福社区", "1");
        storeLogin(member);
        assertEquals(MainActivity.class, Start.launch().getClass());
        // The user phone stored after launch comes from the Backend's user info for this member.
        assertEquals(PHONE, UserInfo.getUserInfoBean(app).getUserPhone());

        // Each step below breaks the Backend in a new way while the stored login stays the same;
        // an expired token, a gateway error page and a stopped server all lead back to
        // LoginActivity.
        backend.expire(member.token);
        assertEquals(LoginActivity.class, Start.launch().getClass());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());

        backend.gatewayError(true);
        assertEquals(LoginActivity.class, Start.launch().getClass());

        backend.shutdown();
        assertEquals(LoginActivity.class, Start.launch().getClass());
        assertEquals("未连接到服务器，请检查网络环境", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheSettingRequestsGoToTheServerOverHttps() {
        // With server.url cleared, a full https address passes through unchanged.
        System.clearProperty("server.url");
        assertEquals("https://device.example/yanglaoAndroid/user/login",
                HttpUtils.url("https://device.example/yanglaoAndroid/user/login"));
    }

    @Test
    public void homeResumingWithExpiredTokenReturnsToLogin() {
        Backend.Member member = backend.addInstitution(backend.addUser(PHONE, "张三"), "幸福社区", "1");
        storeLogin(member);
        Activity home = Start.launch();
        backend.expire(member.token);
        // Pausing and resuming through the instrumentation reruns the resume-time check, now
        // against the expired token.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        until(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashHandlerHandsCrashesOnToTheSystemHandler() {
        // The previous default handler is saved and restored in finally, so other tests keep their
        // own.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> system = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> system.add(e));
        try {
            // onCreate installs the app's handler over the recording lambda; the crash passed to
            // it must reach the lambda exactly once.
            app.onCreate();
            Throwable crash = new IllegalStateException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Collections.singletonList(crash), system);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
