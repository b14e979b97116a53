/*
 * Exercises the house record reached from the Mine tab. setUp registers one institution member
 * with the Backend, stores its login and binds the service; openInfo stores the member's user
 * info, builds MainActivity through its lifecycle and clicks through to HouseInfoActivity. Houses
 * are either seeded with backend.addHouse or created and edited in HouseEditActivity, whose
 * province, city, area, street and type fields are chosen with pick and whose text fields are
 * filled with type. Saved results are read back from member.house, which holds region codes rather
 * than names, e.g. 440000 for the province picked as 广东省.
 */
package com.telnemex.intelligencedevicecontrol;

import static com.telnemex.intelligencedevicecontrol.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.telnemex.intelligencedevicecontrol.activity.HouseEditActivity;
import com.telnemex.intelligencedevicecontrol.activity.HouseInfoActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;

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

import app.ble.model.UserInfo;
import stub.server.Backend;

/** The house, from the Mine tab's house row, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {
    private Backend backend;
    private Backend.Member member;
    private Application app;
    /**
     * Kept in a field so the creation test can pause and resume the same home screen after saving.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        backend = startBackend();
        app = RuntimeEnvironment.getApplication();
        member = backend.addInstitution(backend.addUser("13800000001", "张三"), "幸福养老院", "1");
        storeLogin(member);
        bindService();
    }

    @After
    public void tearDown() {
        stop(backend);
    }

    /** The home screen (which fetches the user info as it resumes), its Mine tab and the house row. */
    private HouseInfoActivity openInfo() {
        storeUserInfo(member);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        click(home.get(), R.id.rb_mine);
        // The house row is found in mineFragment's own view and clicked directly, after the Mine
        // tab has been selected.
        home.get().mineFragment.getView().findViewById(R.id.house_rl).performClick();
        return next(HouseInfoActivity.class);
    }

    /** Opens a picker and chooses the row that shows the name. */
    private static void pick(Activity edit, int field, int list, String name) {
        // The dialog showing before the click is remembered so the wait ends only when a new
        // picker is up, not on one left over from an earlier pick.
        Dialog before = ShadowDialog.getLatestDialog();
        click(edit, field);
        until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ListView rows = ShadowDialog.getLatestDialog().findViewById(list);
        // Each row is rendered through the adapter and matched on its label text, so the match
        // does not depend on what type the adapter items are.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (text(rows.getAdapter().getView(i, null, rows), R.id.label).equals(name)) {
                // The row's position is passed as both position and id.
                rows.performItemClick(null, i, i);
                // Idling lets the choice take effect before the next pick opens the field that
                // depends on it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row carries the name; the failure names it.
        fail(name + " not offered");
    }

    /**
     * Expects the toast right after the click, so it suits refused saves, which answer without
     * waiting on the Backend; successful saves are waited on separately.
     */
    private static void save(HouseEditActivity edit, String toast) {
        click(edit, R.id.edit_house_save_tv);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheHouseWithTheMunicipalityAndProvinceFormsOfTheLocation() {
        // Arguments run street, community, village, building, unit, door, house type, area; type 3
        // is displayed as 两居室 and area 85.50 as 85.5.
        backend.addHouse(member, "石牌街道", "石牌社区", "华师小区", "3", "2", "501", "3", "85.50");
        HouseInfoActivity info = openInfo();
        // The region line is filled in asynchronously, so the test waits for it before reading the
        // other fields.
        until(() -> text(info, R.id.house_info_location_tv).equals("广东省广州市天河区"));
        assertEquals("石牌街道 石牌社区 华师小区 3 2 501 两居室 85.5", String.join(" ", text(info, R.id.house_info_street_tv),
                text(info, R.id.house_info_community_tv), text(info, R.id.house_info_village_tv), text(info, R.id.house_info_build_tv),
                text(info, R.id.house_info_unit_tv), text(info, R.id.house_info_door_tv), text(info, R.id.house_info_type_tv),
                text(info, R.id.house_info_areas_tv)));
        // With a house present only the modify button shows; with none, only create (checked in
        // the next test).
        assertEquals(View.VISIBLE, info.modifyBtn.getVisibility());
        assertEquals(View.GONE, info.createBtn.getVisibility());

        backend.addHouse(member, "建国门外街道", "建外社区", "建外小区", "1", "1", "101", "1", "40");
        HouseInfoActivity municipality = openInfo();
        // For a municipality the line reads 北京朝阳区, without the separate province and city parts
        // seen in the 广东省广州市天河区 form.
        until(() -> text(municipality, R.id.house_info_location_tv).equals("北京朝阳区"));
    }

    @Test
    public void createsAHouseThroughThePickers() {
        HouseInfoActivity info = openInfo();
        assertEquals(View.VISIBLE, info.createBtn.getVisibility());
        // Without a house the info layout is hidden entirely.
        assertEquals(View.GONE, info.infoLl.getVisibility());
        click(info, R.id.house_create_btn);
        HouseEditActivity edit = next(HouseEditActivity.class);
        // The province picker uses its own list id, mListView; city, area and street share
        // listView, and the house type has its own list.
        pick(edit, R.id.edit_house_province_tv, R.id.mListView, "广东省");
        pick(edit, R.id.edit_house_city_tv, R.id.listView, "广州市");
        pick(edit, R.id.edit_house_area_tv, R.id.listView, "天河区");
        pick(edit, R.id.edit_house_street_tv, R.id.listView, "石牌街道");
        pick(edit, R.id.edit_house_type_tv, R.id.dialog_house_type_list, "两居室");
        assertEquals("广东省 广州市 天河区 石牌街道 两居室", String.join(" ", text(edit, R.id.edit_house_province_tv),
                text(edit, R.id.edit_house_city_tv), text(edit, R.id.edit_house_area_tv), text(edit, R.id.edit_house_street_tv),
                text(edit, R.id.edit_house_type_tv)));
        type(edit, R.id.edit_house_community_ed, "石牌社区");
        type(edit, R.id.edit_house_village_ed, "华师小区");
        type(edit, R.id.edit_house_build_ed, "3");
        type(edit, R.id.edit_house_door_ed, "501");
        type(edit, R.id.edit_house_areas_ed, "85.5");
        click(edit, R.id.edit_house_save_tv);
        // Saving is asynchronous: the screen finishes only after the Backend accepts, and the
        // success toast is checked after that.
        until(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Backend.House house = member.house;
        // The chain of codes narrows step by step: area 440106 sits under city 440100, and street
        // 440106001 extends the area code; type 3 is 两居室 and 85.5 is stored with two decimals as
        // 85.50.
        assertEquals("440000 440100 440106 440106001 3 85.50", String.join(" ", house.province, house.city, house.area,
                house.street, house.houseType, house.areas.toString()));

        // back on the home screen, the user info it fetches carries the new house
        home.pause().resume();
        // The new house id is held as text and is compared after conversion with the integer
        // houseId of the stored user info.
        until(() -> Integer.valueOf(house.id).equals(UserInfo.getUserInfoBean(app).getHouseId()));
    }

    @Test
    public void aPickerAskedForBeforeItsParentAndASaveWithAMissingFieldAreRefused() {
        // Each dependent picker refuses to open before its parent is chosen, and its toast names
        // the missing parent.
        click(openInfo(), R.id.house_create_btn);
        HouseEditActivity edit = next(HouseEditActivity.class);
        click(edit, R.id.edit_house_city_tv);
        assertEquals("请先选择所在省份", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.edit_house_area_tv);
        assertEquals("请先选择所在城市", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.edit_house_street_tv);
        assertEquals("请先选择所在区/县", ShadowToast.getTextOfLatestToast());
        // An empty save reports the first missing field, the province.
        save(edit, "所在省不能为空");

        // a municipality is its own city: the districts come next
        pick(edit, R.id.edit_house_province_tv, R.id.mListView, "北京");
        // Choosing 北京 fills the city field with 北京 as well, so the area picker is the next step.
        assertEquals("北京", text(edit, R.id.edit_house_city_tv));
        save(edit, "区/县不能为空");
        pick(edit, R.id.edit_house_area_tv, R.id.listView, "朝阳区");
        save(edit, "街道不能为空");
        // None of the refused saves reached the Backend.
        assertNull(member.house);
    }

    @Test
    public void editIsPrefilledRefusesAMalformedAreaOrOneOf1000AndSaves() {
        // House type 2 is expected to show as 一居室 when the edit form is prefilled.
        Backend.House old = backend.addHouse(member, "建国门外街道", "建外社区", "建外小区", "1", "1", "101", "2", "40");
        HouseInfoActivity info = openInfo();
        // Waits until the loaded house is displayed, so the edit screen opens with its values.
        until(() -> text(info, R.id.house_info_door_tv).equals("101"));
        click(info, R.id.house_modify_btn);
        HouseEditActivity edit = next(HouseEditActivity.class);
        assertEquals("北京 北京 朝阳区 建国门外街道 建外社区 建外小区 1 1 101 一居室 40", String.join(" ",
                text(edit, R.id.edit_house_province_tv), text(edit, R.id.edit_house_city_tv), text(edit, R.id.edit_house_area_tv),
                text(edit, R.id.edit_house_street_tv), text(edit, R.id.edit_house_community_ed), text(edit, R.id.edit_house_village_ed),
                text(edit, R.id.edit_house_build_ed), text(edit, R.id.edit_house_unit_ed), text(edit, R.id.edit_house_door_ed),
                text(edit, R.id.edit_house_type_tv), text(edit, R.id.edit_house_areas_ed)));

        // A lone "." fails the number format check, and 1000 is refused too, so accepted areas
        // stay below 1000.
        type(edit, R.id.edit_house_areas_ed, ".");
        save(edit, "房屋面积格式不正确");
        type(edit, R.id.edit_house_areas_ed, "1000");
        save(edit, "房屋面积不能大于1000");
        type(edit, R.id.edit_house_areas_ed, "60");
        type(edit, R.id.edit_house_door_ed, "102");
        click(edit, R.id.edit_house_save_tv);
        until(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The same id shows the edit updated the existing house instead of adding one.
        assertEquals(old.id, member.house.id);
        // The area 60 is stored as 60.00, and the street code 110105001 carried over from the
        // prefill is left unchanged.
        assertEquals("102 60.00 110105001", member.house.doorNumber + " " + member.house.areas + " " + member.house.street);
    }
}
