/*
 * Walks the login screen from the launcher: the privacy dialog on first start and its two links,
 * the SMS code button and its countdown, and logins with one or two institutions or a wrong code,
 * all answered by the Backend. agreed launches and accepts the dialog, requestCode enters the
 * phone and waits until the Backend has issued a code, and openLink clicks the span over a label
 * and returns the page PrivacyActivity loads. The countdown test replaces RxJava's computation
 * scheduler with a TestScheduler, which tearDown undoes through RxJavaPlugins.reset.
 */
package com.telnemex.intelligencedevicecontrol;

import static com.telnemex.intelligencedevicecontrol.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;
import com.telnemex.intelligencedevicecontrol.activity.PrivacyActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ble.model.LoginInfo;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stub.server.Backend;
import stub.start.Start;

/** The privacy dialog, the SMS code and the login, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
        RxJavaPlugins.reset();
    }

    @Test
    public void privacyDisagreeClosesAndAgreeIsRemembered() {
        LoginActivity login = (LoginActivity) Start.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_disagree).performClick();
        assertFalse(dialog.isShowing());
        // Disagreeing closes the dialog and finishes the login screen.
        assertTrue(login.isFinishing());

        login = (LoginActivity) Start.launch();
        dialog = ShadowDialog.getLatestDialog();
        // Since nothing was agreed, the dialog shows again on the next launch; after agreeing, the
        // third launch shows none.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());

        Start.launch();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreementAndPolicyLinksOpenTheirPages() {
        Start.launch();
        TextView privacy = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy);
        // Each label's span opens its own page.
        assertEquals("http://soundtrack.example/fubaoAgreement", openLink(privacy, R.string.app_Agreement));
        assertEquals("http://soundtrack.example/fubaoPrivacy", openLink(privacy, R.string.app_policy));
    }

    @Test
    public void getCodeCountsDownAndFollowsThePhone() {
        TestScheduler clock = new TestScheduler();
        // Installed before the screen is launched, so the countdown advances only when the clock
        // is moved by hand.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LoginActivity login = agreed();
        assertFalse(login.mTvGetCode.isEnabled());
        assertFalse(login.mLogin.isEnabled());
        // A phone is refused when it has 10 digits, does not start with 1, or holds a non-digit.
        for (String wrong : new String[]{"1380000000", "23800000001", "1380000000a"}) {
            login.mEditPhone.setText(wrong);
            assertFalse(wrong, login.mTvGetCode.isEnabled());
        }
        login.mEditPhone.setText(PHONE);
        assertTrue(login.mTvGetCode.isEnabled());
        assertEquals(ContextCompat.getColor(login, R.color.colorPrimary), login.mTvGetCode.getCurrentTextColor());
        // Login stays off while the code field is empty, even with a valid phone.
        assertFalse(login.mLogin.isEnabled());

        login.mTvGetCode.performClick();
        until(() -> backend.smsCode(PHONE) != null && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The countdown starts at 60 seconds, so 15 seconds in it reads 45.
        assertEquals("45秒后重发", login.mTvGetCode.getText().toString());
        assertFalse(login.mTvGetCode.isEnabled());
        assertEquals(ContextCompat.getColor(login, R.color.gray0), login.mTvGetCode.getCurrentTextColor());
        // Setting a valid phone again mid-countdown must not re-enable the greyed button.
        login.mEditPhone.setText(PHONE);
        assertFalse(login.mTvGetCode.isEnabled());

        // The remaining 45 seconds end the countdown, and the button becomes clickable again.
        clock.advanceTimeBy(45, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新发送", login.mTvGetCode.getText().toString());
        assertTrue(login.mTvGetCode.isEnabled());
        login.mEditCode.setText(backend.smsCode(PHONE));
        assertTrue(login.mLogin.isEnabled());
    }

    @Test
    public void aCodeRequestAnsweredWithAnErrorPageIsReportedAsFailed() {
        LoginActivity login = agreed();
        // A gateway error page in answer to the code request must be reported as a failed send.
        backend.gatewayError(true);
        login.mEditPhone.setText(PHONE);
        login.mTvGetCode.performClick();
        until(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginWithOneInstitutionOpensHome() {
        Backend.Member member = backend.addInstitution(backend.addUser(PHONE, "张三"), "幸福社区", "1");
        LoginActivity login = agreed();
        requestCode(login);
        login.mEditCode.setText(backend.smsCode(PHONE));
        login.mLogin.performClick();
        // The loading dialog is taken right after the click, checked for its text, and must be
        // dismissed by the time login finishes.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(Start.texts(loading.getWindow().getDecorView()).contains("登录中"));
        until(login::isFinishing);
        assertFalse(loading.isShowing());
        // The stored token is the one the Backend issued for this member.
        assertEquals(member.token, LoginInfo.getLoginInfoBean(app).getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithTwoInstitutionsPicksOne() {
        Backend.User user = backend.addUser(PHONE, "张三");
        backend.addInstitution(user, "幸福社区", "1");
        // The picker lists institutions in the order they were added, so this second one is at
        // index 1.
        Backend.Member second = backend.addInstitution(user, "康宁养老院", "0");
        LoginActivity login = agreed();
        requestCode(login);
        login.mEditCode.setText(backend.smsCode(PHONE));
        login.mLogin.performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请选择您要登录的机构", shadowOf(picker).getTitle().toString());
        assertEquals("康宁养老院", picker.getListView().getAdapter().getItem(1).toString());
        // Choosing an item only selects it; the positive button confirms, and idling lets the
        // resulting login finish.
        shadowOf(picker.getListView()).performItemClick(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second.token, LoginInfo.getLoginInfoBean(app).getToken());
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefusedAndCleared() {
        backend.addInstitution(backend.addUser(PHONE, "张三"), "幸福社区", "1");
        LoginActivity login = agreed();
        requestCode(login);
        // Appending a digit turns the issued code into a wrong one.
        login.mEditCode.setText(backend.smsCode(PHONE) + "0");
        login.mLogin.performClick();
        until(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code clears the field, which turns login off again, and neither stores a login
        // nor starts another screen.
        assertEquals("", login.mEditCode.getText().toString());
        assertFalse(login.mLogin.isEnabled());
        assertFalse(login.isFinishing());
        assertNull(LoginInfo.getLoginInfoBean(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private LoginActivity agreed() {
        LoginActivity login = (LoginActivity) Start.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        return login;
    }

    private void requestCode(LoginActivity login) {
        login.mEditPhone.setText(PHONE);
        login.mTvGetCode.performClick();
        until(() -> backend.smsCode(PHONE) != null);
    }

    /** Clicks the link over the string in the privacy text and returns the page the opened screen loads. */
    private String openLink(TextView privacy, int link) {
        String label = app.getString(link);
        // The label's position in the text bounds the span search; exactly one clickable span must
        // cover it.
        int start = privacy.getText().toString().indexOf(label);
        ClickableSpan[] spans = ((Spanned) privacy.getText()).getSpans(start, start + label.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(privacy);
        WebView web = next(PrivacyActivity.class).findViewById(R.id.web_view);
        // The URL comes from the WebView shadow's last load in the screen the click opened.
        return shadowOf(web).getLastLoadedUrl();
    }
}
