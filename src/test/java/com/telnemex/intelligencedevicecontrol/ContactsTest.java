/*
 * Drives the emergency contacts screen end to end. setUp seeds a member on the backend, stores the
 * login and user info, binds the service and opens the home screen; open() then taps through to
 * ContactsActivity and waits for the expected rows. The helpers read rows by building them from
 * the adapter, and the assertions compare the grid, the latest toast, the backend's
 * member.contacts and the stored phoneNumber preference. The default-contact test also connects a
 * cane first, so a change of default can be seen on the cane.
 */
package com.telnemex.intelligencedevicecontrol;

import static com.telnemex.intelligencedevicecontrol.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;
import com.telnemex.intelligencedevicecontrol.activity.ContactsActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;
import com.telnemex.intelligencedevicecontrol.service.MainService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.PreferenceHelper;
import stub.cane.Cane;
import stub.server.Backend;

/** The emergency contacts, from the home screen's contacts button, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Rebuilt in setUp for every test: backend and member are the server-side data the assertions
     * inspect, home, controller and contacts are the screens opened.
     */
    private Backend backend;
    private Backend.Member member;
    private Application app;
    private MainActivity home;
    private ActivityController<ContactsActivity> controller;
    private ContactsActivity contacts;

    @Before
    public void setUp() {
        clearDevices();
        backend = startBackend();
        app = RuntimeEnvironment.getApplication();
        // The member is the new user placed in an institution; the tests seed its contacts list
        // and read it back after each change.
        member = backend.addInstitution(backend.addUser("13800000001", "张三"), "幸福养老院", "1");
        storeLogin(member);
        storeUserInfo(member);
        grantPermissionsAndGps();
        bindService();
        // setup() runs the activity's create and resume steps at once, so the login, user info,
        // permissions and bound service must be in place before this line.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        stop(backend);
    }

    /** The home screen's contacts button opens the list, which loads until it shows the given number of rows. */
    private void open(int rows) {
        home.findViewById(R.id.contacts_button).performClick();
        controller = startNext(ContactsActivity.class);
        contacts = controller.get();
        // Both conditions are needed: a count of zero would also hold before the load finishes, so
        // the empty-view visibility must match the expected row count too.
        until(() -> grid().getCount() == rows && contacts.noInfoTv.getVisibility() == (rows == 0 ? View.VISIBLE : View.GONE));
    }

    private GridView grid() {
        return contacts.findViewById(R.id.contacts_grid_view);
    }

    private String text(int row, int id) {
        // Passes a null convertView, so the adapter builds a new row from its data for that
        // position instead of returning whatever child the grid holds.
        return ((TextView) grid().getAdapter().getView(row, null, grid()).findViewById(id)).getText().toString();
    }

    private boolean isDefault(int row) {
        // A visible emergency_flag is how a row shows the default contact.
        return grid().getAdapter().getView(row, null, grid()).findViewById(R.id.emergency_flag).getVisibility() == View.VISIBLE;
    }

    /** Taps the row's more button and the popup's entry. */
    private void menu(int row, int entry) {
        // The more button comes from a freshly built row, so the popup acts on the listener
        // getView attached for that position.
        Steps.menu(grid().getAdapter().getView(row, null, grid()).findViewById(R.id.contacts_more_button), entry);
    }

    /**
     * Serves both the add and the edit dialog, whose fields and confirm button have different ids;
     * an empty string stands for a missing field.
     */
    private void fill(Dialog dialog, int name, String nameText, int phone, String phoneText, int confirm) {
        ((EditText) dialog.findViewById(name)).setText(nameText);
        ((EditText) dialog.findViewById(phone)).setText(phoneText);
        dialog.findViewById(confirm).performClick();
    }

    @Test
    public void listsTheContactsWithTheDefaultAndTheEmptyList() {
        backend.addContact(member, "李四", "13900000001", false);
        // Only the second contact carries the default flag, so row 1 must be marked and row 0 must
        // not.
        backend.addContact(member, "王五", "13900000002", true);
        open(2);
        assertEquals("李四", text(0, R.id.record_device_tv));
        assertEquals("13900000001", text(0, R.id.record_time_tv));
        assertEquals("王五", text(1, R.id.record_device_tv));
        assertTrue(!isDefault(0) && isDefault(1));
        // Loading the list copies the default contact's phone into the phoneNumber preference.
        assertEquals("13900000002", PreferenceHelper.getInstance().preferences.getString("phoneNumber", ""));

        // Empties the server list, then pause and resume force a reload; an empty reply must clear
        // the grid and show noInfoTv.
        member.contacts.clear();
        controller.pause().resume();
        until(() -> grid().getCount() == 0 && contacts.noInfoTv.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReloadChangesTheRowsOnlyOnTheUiThreadAndClosingUnbindsTheService() {
        backend.addContact(member, "李四", "13900000001", false);
        open(1);
        // Added after the first load, so only a reload can bring it in.
        backend.addContact(member, "王五", "13900000002", false);
        controller.pause();
        // onResume starts the reload; after the posted work has run the adapter must still hold
        // one row, and the second row may only appear through a later step on the main thread.
        contacts.onResume();
        untilPosted();
        assertEquals(1, grid().getAdapter().getCount());
        until(() -> grid().getAdapter().getCount() == 2);

        // Destroying the screen must unbind the same ServiceConnection it bound, which the shadow
        // application records.
        controller.destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(contacts.serviceConnection));
    }

    @Test
    public void addRefusesAnEmptyNameOrPhoneThenCreates() {
        open(0);
        contacts.findViewById(R.id.add_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each empty field is refused with its own toast before any request, and the dialog stays
        // open for another try.
        fill(dialog, R.id.contact_name_Edt, "", R.id.contact_Phone_Edt, "13900000003", R.id.confirm_bt);
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        fill(dialog, R.id.contact_name_Edt, "赵六", R.id.contact_Phone_Edt, "", R.id.confirm_bt);
        assertEquals("联系电话不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        fill(dialog, R.id.contact_name_Edt, "赵六", R.id.contact_Phone_Edt, "13900000003", R.id.confirm_bt);
        // The new contact reaches the grid only after the create request and a reload of the list.
        until(() -> grid().getCount() == 1);
        assertEquals("创建紧急联系人成功", ShadowToast.getTextOfLatestToast());
        assertEquals("赵六", member.contacts.get(0).contactName);
        assertEquals("13900000003", text(0, R.id.record_time_tv));
    }

    @Test
    public void editChangesTheContactFromAPrefilledDialog() {
        backend.addContact(member, "李四", "13900000001", false);
        open(1);
        menu(0, R.id.edit_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The edit dialog opens already filled with the row's name and phone.
        assertEquals("李四", ((EditText) dialog.findViewById(R.id.contact_edit_name)).getText().toString());
        assertEquals("13900000001", ((EditText) dialog.findViewById(R.id.contact_edit_phone)).getText().toString());
        fill(dialog, R.id.contact_edit_name, "李四四", R.id.contact_edit_phone, "13900000011", R.id.contact_edit_confirm);
        // Waits for the reloaded row to show the new name; the new phone is then checked on the
        // server copy.
        until(() -> "李四四".equals(text(0, R.id.record_device_tv)));
        assertEquals("修改紧急联系人成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000011", member.contacts.get(0).contactPhone);
    }

    @Test
    public void deleteRemovesTheContact() {
        backend.addContact(member, "李四", "13900000001", false);
        open(1);
        menu(0, R.id.delete_contacts);
        // The delete entry first asks for confirmation; only the positive button sends the delete.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        until(() -> contacts.noInfoTv.getVisibility() == View.VISIBLE);
        assertEquals("删除紧急联系人成功", ShadowToast.getTextOfLatestToast());
        assertTrue(member.contacts.isEmpty());
    }

    @Test
    public void setDefaultStoresTheNumberMarksTheRowAndWritesItToTheConnectedCane() {
        // A known number is stored before any contact is the default, so the cane first receives
        // it and the later switch to the new default can be seen.
        PreferenceHelper.getInstance().editor.putString("phoneNumber", "13800138000").commit();
        Cane cane = new Cane("AA:BB:CC:DD:EE:01");
        home.findViewById(R.id.connect_button).performClick();
        ConnectActivity connect = next(ConnectActivity.class);
        cane.advertise();
        ((GridView) connect.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        until(() -> "13800138000".equals(cane.number()));
        connect.finish();

        backend.addContact(member, "李四", "13900000001", false);
        backend.addContact(member, "王五", "13900000002", false);
        open(2);
        // Tapping a contact row, here the second, makes it the default.
        grid().performItemClick(null, 1, 1);
        until(() -> isDefault(1));
        assertEquals("设置默认联系人成功", ShadowToast.getTextOfLatestToast());
        // The server marks the new default with isMain "1".
        assertEquals("1", member.contacts.get(1).isMain);
        assertEquals("13900000002", PreferenceHelper.getInstance().preferences.getString("phoneNumber", ""));
        // The new default's phone is written to the cane that is still connected.
        until(() -> "13900000002".equals(cane.number()));
    }

    @Test
    public void aDefaultContactLoadedBeforeTheServiceIsBoundStillShows() {
        // Makes binding MainService fail, so no service connection ever arrives; the default mark
        // must still appear from the loaded list alone.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MainService.class));
        backend.addContact(member, "王五", "13900000002", true);
        // Built straight from an intent rather than through the home screen, so the screen loads
        // without the service.
        Intent intent = new Intent(app, ContactsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contacts = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        until(() -> grid().getCount() == 1 && contacts.noInfoTv.getVisibility() == View.GONE);
        assertTrue(isDefault(0));
    }
}
