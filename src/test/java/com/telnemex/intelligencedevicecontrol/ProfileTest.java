/*
 * Drives the Mine tab of the home screen under Robolectric against the Backend started in setUp,
 * which seeds one user per test. Each test calls mine(), which adds an institution membership for
 * that user, stores its login, launches the app and switches to the Mine tab. The test then taps a
 * row, builds the activity the app asked for, and checks either that screen's views or the
 * server's User record. Personal data edits reach the server on OkHttp's threads, so they are
 * awaited with until rather than asserted at once.
 */
package com.telnemex.intelligencedevicecontrol;

import static com.telnemex.intelligencedevicecontrol.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.telnemex.intelligencedevicecontrol.activity.AboutActivity;
import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;
import com.telnemex.intelligencedevicecontrol.activity.PersonalDataActivity;
import com.telnemex.intelligencedevicecontrol.activity.PrivacyActivity;
import com.telnemex.intelligencedevicecontrol.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ble.model.LoginInfo;
import app.ble.model.UserInfo;
import stub.server.Backend;
import stub.start.Start;

/** The Mine tab, personal data, log out and about, from the home screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The seeded user's phone; the Mine tab must show it unchanged.
     */
    private static final String PHONE = "13800000001";
    /**
     * A new server and port for every test, so no user, token or edit carries over between tests.
     */
    private Backend backend;
    /**
     * The server-side record that editInfo writes into; its volatile fields are read directly by
     * the polling conditions.
     */
    private Backend.User user;
    private Application app;

    @Before
    public void setUp() {
        // Started before any launch, so the server.url property already names this server's port
        // when the app first reads it.
        backend = startBackend();
        app = RuntimeEnvironment.getApplication();
        // Seeded with no institution, so login would still refuse it; mine() adds a membership per
        // call.
        user = backend.addUser(PHONE, "张三");
    }

    @After
    public void tearDown() {
        stop(backend);
    }

    @Test
    public void mineTabShowsGuardianAndHouseRowsByRegisterType() {
        // Register type "1" is expected to show both the guardian row and the house row.
        MineFragment mine = mine("1");
        assertEquals(PHONE, mine.tvPhone.getText().toString());
        assertEquals(View.VISIBLE, mine.guardianRl.getVisibility());
        assertEquals(View.VISIBLE, mine.houseRl.getVisibility());
        // A second membership, with register type "0", is added to the same user. Its login
        // replaces the stored one and a fresh home screen is launched, so both rows must now be
        // gone.
        mine = mine("0");
        assertEquals(View.GONE, mine.guardianRl.getVisibility());
        assertEquals(View.GONE, mine.houseRl.getVisibility());
    }

    @Test
    public void personalDataEditsReachTheServer() {
        // Set on the server record before the page opens; the next assertions expect these values
        // back in the page's fields, with sex "1" and marital status "0" shown as the first
        // labels.
        user.sex = "1";
        user.maritalStatus = "0";
        user.age = 70;
        PersonalDataActivity data = open(mine("1"), R.id.personal_data_rl, PersonalDataActivity.class);
        assertEquals("张三", data.nameTv.getText().toString());
        assertEquals("男", data.sexTv.getText().toString());
        assertEquals("未婚", data.maritalTv.getText().toString());
        assertEquals("70", data.ageTv.getText().toString());

        // Opens the name dialog, types the new name and confirms; the request is answered off the
        // main thread, so the server record is polled until it changes.
        edit(data, R.id.name_ll, R.id.et_personal_data_edit_content, "李四", R.id.tv_personal_data_edit_confirm);
        until(() -> "李四".equals(user.userName));
        // The female option is expected to be stored as "0".
        choose(data, R.id.sex_ll, R.id.tv_sex_female);
        until(() -> "0".equals(user.sex));
        // The married option is expected to be stored as "1".
        choose(data, R.id.marital_ll, R.id.tv_marital_married);
        until(() -> "1".equals(user.maritalStatus));
        // The card row and the age row share the editble dialog's field and confirm ids.
        edit(data, R.id.card_ll, R.id.et_personal_data_editble_content, "110101195001011234", R.id.tv_personal_data_editble_confirm);
        until(() -> "110101195001011234".equals(user.idCode));
        // A non-numeric age is refused on the phone: a toast is shown, the dialog stays open and
        // the label keeps 70.
        edit(data, R.id.age_ll, R.id.et_personal_data_editble_content, "七十五", R.id.tv_personal_data_editble_confirm);
        assertEquals("请输入正确的年龄", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("70", data.ageTv.getText().toString());
        // Tapping the row again opens a new dialog, which getLatestDialog returns, so the same ids
        // reach the new one.
        edit(data, R.id.age_ll, R.id.et_personal_data_editble_content, "75", R.id.tv_personal_data_editble_confirm);
        until(() -> Integer.valueOf(75).equals(user.age));
        // editInfo overwrites every field with what the request carries, and an absent key becomes
        // null, so these checks show that the age edit resent the earlier name and sex.
        assertEquals("李四", user.userName);
        assertEquals("0", user.sex);
    }

    @Test
    public void logoutClearsTheStoredLoginAndOpensLogin() {
        // Register type "1" is used here only to reach the Mine tab.
        PersonalDataActivity data = open(mine("1"), R.id.personal_data_rl, PersonalDataActivity.class);
        data.findViewById(R.id.logout_btn).performClick();
        // Confirms the log-out dialog; clickDialog idles the looper so its handler's posted work
        // runs before the checks.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Both stored beans must be gone, so a later launch would find no login.
        assertNull(LoginInfo.getLoginInfoBean(app));
        assertNull(UserInfo.getUserInfoBean(app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Only the CLEAR_TASK bit is compared, so other flags set on the intent don't fail the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void aboutShowsVersionAndOpensAgreementAndPolicy() {
        AboutActivity about = open(mine("1"), R.id.about_rl, AboutActivity.class);
        assertEquals("V1.0", about.version.getText().toString());
        about.findViewById(R.id.privacy_button).performClick();
        // The privacy button asks for page 2 of PrivacyActivity.
        assertPrivacyPage(2);
        // Lets ButterKnife take clicks again; without this idle the next click would be ignored
        // and no second intent would be started.
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.userAgreement_button).performClick();
        assertPrivacyPage(1);
    }

    /** Logs the user in to an institution of that register type (as stored by an earlier login) and opens the Mine tab. */
    private MineFragment mine(String registerType) {
        // Each call makes a new membership with its own token. The name includes the register
        // type, so the two calls in the first test get two different institution ids.
        Backend.Member member = backend.addInstitution(user, "机构" + registerType, registerType);
        storeLogin(member);
        // The launched activity must be the home screen, else the cast throws.
        MainActivity home = (MainActivity) Start.launch();
        // click idles the looper, so the Mine fragment is in place before its field is read.
        click(home, R.id.rb_mine);
        return home.mineFragment;
    }

    /**
     * Clicks the row inside the fragment's view. next then asserts that the started activity is of
     * that type and builds it.
     */
    private <T extends Activity> T open(MineFragment mine, int row, Class<T> type) {
        mine.getView().findViewById(row).performClick();
        return next(type);
    }

    /**
     * The dialog is the latest one opened by the row click; field and confirm differ between the
     * edit dialog and the editble dialog, and a wrong field id fails the cast or finds null.
     */
    private void edit(PersonalDataActivity data, int row, int field, String text, int confirm) {
        data.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(confirm).performClick();
    }

    /**
     * Taps the row, then one option in the dialog it opened; no idle follows, so the server write
     * is awaited by the caller.
     */
    private void choose(PersonalDataActivity data, int row, int option) {
        data.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /**
     * getNextStartedActivity consumes the intent, so successive calls check the started activities
     * in order.
     */
    private void assertPrivacyPage(int page) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra reads as 0, which never equals 1 or 2.
        assertEquals(page, intent.getIntExtra("privacy", 0));
    }
}
