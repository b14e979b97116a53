/*
 * Drives the guardian list, form and detail screens against the backend. setUp seeds a member,
 * stores its login and user info and binds the service; open() starts the home screen, switches to
 * the Mine tab and taps the guardian row, then waits for the expected rows. Adding and editing
 * both go through GuardianCreateActivity, and the tests read the form fields, the toasts and the
 * backend's member.guardians afterwards. addGuardian takes name, phone, relationship, ID card, sex
 * ("1" shows 男, "0" shows 女) and age.
 */
package com.telnemex.intelligencedevicecontrol;

import static com.telnemex.intelligencedevicecontrol.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.telnemex.intelligencedevicecontrol.activity.GuardianActivity;
import com.telnemex.intelligencedevicecontrol.activity.GuardianCreateActivity;
import com.telnemex.intelligencedevicecontrol.activity.GuardianInfoActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Backend;

/** The guardians, from the Mine tab's guardian row, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GuardianTest {
    /**
     * Rebuilt in setUp for every test; member.guardians is the server-side list the tests seed and
     * inspect.
     */
    private Backend backend;
    private Backend.Member member;
    private ActivityController<GuardianActivity> controller;
    private GuardianActivity guardians;

    @Before
    public void setUp() {
        backend = startBackend();
        member = backend.addInstitution(backend.addUser("13800000001", "张三"), "幸福养老院", "1");
        storeLogin(member);
        storeUserInfo(member);
        bindService();
    }

    @After
    public void tearDown() {
        stop(backend);
    }

    /** The Mine tab's guardian row opens the list, which loads until it shows the given number of rows. */
    private void open(int rows) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.rb_mine);
        // The Mine fragment's view, and with it the guardian row, only exists once the Mine tab
        // has been selected.
        home.mineFragment.getView().findViewById(R.id.guardian_rl).performClick();
        controller = startNext(GuardianActivity.class);
        guardians = controller.get();
        // The row count alone would also hold before loading finishes when zero rows are expected,
        // so noInfoTv's visibility has to agree with it.
        until(() -> grid().getCount() == rows && guardians.noInfoTv.getVisibility() == (rows == 0 ? View.VISIBLE : View.GONE));
    }

    private GridView grid() {
        return guardians.findViewById(R.id.guardian_grid_view);
    }

    private View row(int row) {
        // A null convertView makes the adapter build the row anew from its data for that position.
        return grid().getAdapter().getView(row, null, grid());
    }

    private void menu(int row, int entry) {
        Steps.menu(row(row).findViewById(R.id.guardian_menu_button), entry);
    }

    /**
     * The validation toast appears right on the click, before any request, so it can be checked at
     * once.
     */
    private void submit(GuardianCreateActivity form, String toast) {
        click(form, R.id.guardian_create_submit_tv);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheGuardiansAndTheEmptyList() {
        backend.addGuardian(member, "李四", "13900000001", "儿子", "110101197001011234", "1", 50);
        backend.addGuardian(member, "王五", "13900000002", "女儿", "", "0", 45);
        open(2);
        assertEquals("李四", text(row(0), R.id.guardian_name));
        assertEquals("13900000001", text(row(0), R.id.guardian_phone));
        assertEquals("儿子", text(row(0), R.id.guardian_relation));
        // The address field of a row shows the ID card number.
        assertEquals("110101197001011234", text(row(0), R.id.guardian_address));
        assertEquals("王五", text(row(1), R.id.guardian_name));

        // Empties the server list, and pause and resume force a reload that must show the empty
        // view.
        member.guardians.clear();
        controller.pause().resume();
        until(() -> grid().getCount() == 0 && guardians.noInfoTv.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReloadChangesTheRowsOnlyOnTheUiThread() {
        backend.addGuardian(member, "李四", "13900000001", "儿子", "", "1", 50);
        open(1);
        backend.addGuardian(member, "王五", "13900000002", "女儿", "", "0", 45);
        controller.pause();
        guardians.onResume();
        // After the posted work has run the adapter must still show one row; the new row only
        // arrives through a later step on the main thread.
        untilPosted();
        assertEquals(1, grid().getAdapter().getCount());
        until(() -> grid().getAdapter().getCount() == 2);
    }

    @Test
    public void addRefusesAMissingNamePhoneOrRelationshipThenSaves() {
        open(0);
        guardians.findViewById(R.id.guardian_add_button).performClick();
        GuardianCreateActivity form = next(GuardianCreateActivity.class);
        // Checks run in order: name, then phone, then relationship, each refusing the first field
        // still empty.
        submit(form, "姓名不能为空");
        type(form, R.id.guardian_create_name_ed, "赵六");
        submit(form, "手机号不能为空");
        type(form, R.id.guardian_create_number_ed, "13900000003");
        submit(form, "关系不能为空");
        type(form, R.id.guardian_create_relationship_ed, "侄子");
        // Age and sex are not checked, but are filled here so they can be verified on the saved
        // guardian.
        type(form, R.id.guardian_create_age_ed, "30");
        click(form, R.id.guardian_create_sex_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_female).performClick();
        assertEquals("女", text(form, R.id.guardian_create_sex_tv));
        click(form, R.id.guardian_create_submit_tv);
        // The form closes itself once the save succeeds.
        until(form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Backend.Guardian saved = member.guardians.get(0);
        // Choosing 女 is saved as sex "0".
        assertEquals("赵六 13900000003 侄子 0 30", saved.userName + " " + saved.userPhone + " " + saved.relationship + " " + saved.sex + " " + saved.age);

        // The list only reloads on resume, after the form has closed.
        controller.pause().resume();
        until(() -> grid().getCount() == 1);
        assertEquals("赵六", text(row(0), R.id.guardian_name));
    }

    @Test
    public void editIsPrefilledFromTheListAndSavesTheChange() {
        // Kept to compare ids: editing must change this guardian, not add another.
        Backend.Guardian old = backend.addGuardian(member, "李四", "13900000001", "儿子", "110101197001011234", "1", 50);
        open(1);
        menu(0, R.id.edit_layout);
        GuardianCreateActivity form = next(GuardianCreateActivity.class);
        // The title shows the form is in edit mode.
        assertEquals("修改监护人", text(form, R.id.guardian_create_bar));
        assertEquals("李四", text(form, R.id.guardian_create_name_ed));
        assertEquals("13900000001", text(form, R.id.guardian_create_number_ed));
        assertEquals("儿子", text(form, R.id.guardian_create_relationship_ed));
        assertEquals("110101197001011234", text(form, R.id.guardian_create_id_card_ed));
        assertEquals("男", text(form, R.id.guardian_create_sex_tv));
        assertEquals("50", text(form, R.id.guardian_create_age_ed));

        type(form, R.id.guardian_create_number_ed, "13900000011");
        click(form, R.id.guardian_create_submit_tv);
        until(form::isFinishing);
        assertEquals("修改监护人成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, member.guardians.size());
        // Same id and still one guardian, so the edit replaced the existing record.
        assertEquals(old.id, member.guardians.get(0).id);
        assertEquals("13900000011", member.guardians.get(0).userPhone);
    }

    @Test
    public void deleteRemovesTheGuardian() {
        backend.addGuardian(member, "李四", "13900000001", "儿子", "", "1", 50);
        open(1);
        // The guardian menu reuses the delete_contacts id for its delete entry.
        menu(0, R.id.delete_contacts);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        until(() -> guardians.noInfoTv.getVisibility() == View.VISIBLE);
        assertEquals("删除监护人成功", ShadowToast.getTextOfLatestToast());
        assertTrue(member.guardians.isEmpty());
    }

    @Test
    public void tappingARowShowsTheDetails() {
        backend.addGuardian(member, "李四", "13900000001", "儿子", "", "1", 50);
        backend.addGuardian(member, "王五", "13900000002", "女儿", "110101197501011234", "0", 45);
        open(2);
        // The info area of the second row opens its details.
        row(1).findViewById(R.id.guardian_info).performClick();
        GuardianInfoActivity info = next(GuardianInfoActivity.class);
        assertEquals("王五", text(info, R.id.guardian_info_name_tv));
        assertEquals("13900000002", text(info, R.id.guardian_info_number_tv));
        assertEquals("女儿", text(info, R.id.guardian_info_relationship_tv));
        assertEquals("110101197501011234", text(info, R.id.guardian_info_id_card_tv));
        // Sex "0" is shown as 女.
        assertEquals("女", text(info, R.id.guardian_info_sex_tv));
        assertEquals("45", text(info, R.id.guardian_info_age_tv));
    }
}
