/*
 * Lets the user fill in a house address and details, then posts them as JSON either to create a
 * new house or to update an existing one. Province, city, district and street are picked in a
 * cascade: clicking a level's text view fetches the children of the level above by that level's
 * id, and the response goes to a callback class that receives this activity. The selections live
 * in the public lists, index fields and id fields, which the callbacks, the clear helpers and the
 * click handler all share. onCreate must run first, because it reads the create/edit flag, loads
 * the stored user and login info and, in edit mode, prefills the fields and ids from
 * HouseInfoBean.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.entity.HouseInfoBean;

import app.adapter.ItemTextAdapter;
import app.listener.CityListCallback;
import app.listener.DistrictListCallback;
import app.listener.HouseEditCallback;
import app.listener.HouseListCallback;
import app.listener.HouseSaveCallback;
import app.listener.HouseTypeSelectListener;
import app.listener.StreetListCallback;
import app.ble.model.KeyValueItem;
import app.ble.model.LoginInfo;
import app.ble.model.UserInfo;

import org.json.JSONObject;

import common.util.HttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HouseEditActivity extends AppCompatActivity {

    @BindView(R.id.edit_house_province_tv)
    public TextView provinceTv;
    @BindView(R.id.edit_house_city_tv)
    public TextView cityTv;
    @BindView(R.id.edit_house_area_tv)
    public TextView districtTv;
    @BindView(R.id.edit_house_street_tv)
    public TextView streetTv;
    @BindView(R.id.edit_house_community_ed)
    public EditText communityEd;
    @BindView(R.id.edit_house_village_ed)
    public EditText villageEd;
    @BindView(R.id.edit_house_build_ed)
    public EditText buildEd;
    @BindView(R.id.edit_house_unit_ed)
    public EditText unitEd;
    @BindView(R.id.edit_house_door_ed)
    public EditText doorEd;
    @BindView(R.id.edit_house_type_tv)
    public TextView typeTv;
    @BindView(R.id.edit_house_areas_ed)
    public EditText areasEd;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Read from the launching intent in onCreate; true sends the form to addHouse, and false sends
     * it to editHouse along with the stored house id.
     */
    public boolean isCreate = true;

    public UserInfo userInfo;
    public LoginInfo loginInfo;

    /**
     * Items for each address level; the matching selected index points into its list, and that
     * item's code becomes the id sent on save.
     */
    public List<KeyValueItem> provinceList = new ArrayList<>();
    public List<KeyValueItem> cityList = new ArrayList<>();
    public List<KeyValueItem> districtList = new ArrayList<>();
    public List<KeyValueItem> streetList = new ArrayList<>();

    /**
     * -1 means nothing was picked from the list on this screen; on save the matching id field is
     * then kept as it is.
     */
    public int selectedProvinceIndex = -1;
    public int selectedCityIndex = -1;
    public int selectedDistrictIndex = -1;
    public int selectedStreetIndex = -1;

    /**
     * Ids of the chosen levels, empty until one is chosen or preloaded in edit mode; the city,
     * district and street clicks refuse to query while the parent id is empty.
     */
    public String provinceId = "";
    public String cityId = "";
    public String districtId = "";
    public String streetId = "";

    public String houseTypeId = "";
    /**
     * Built in onCreate with codes 1 to 7, one per label; selectedHouseTypeIndex is a position in
     * this list.
     */
    public List<KeyValueItem> houseTypeList = new ArrayList<>();
    public int selectedHouseTypeIndex = -1;

    @OnClick({R.id.edit_house_close_iv, R.id.edit_house_province_tv, R.id.edit_house_city_tv, R.id.edit_house_area_tv, R.id.edit_house_street_tv, R.id.edit_house_type_tv, R.id.edit_house_save_tv})
    public void clicked(View view) {
        // Every clickable view shares this handler, and the handler tells them apart by view id.
        switch (view.getId()) {
            case R.id.edit_house_close_iv:
                finish();
                break;
            case R.id.edit_house_province_tv:
                // Without a parentId the query asks for the top level, and HouseListCallback
                // handles the reply.
                Request provinceRequest = new Request.Builder()
                        .url(HttpUtils.url("https://api.example/yanglaoAndroid/address/getPosition"))
                        .method("GET", null)
                        .build();

                // Each request uses a fresh OkHttpClient and runs asynchronously; nothing here
                // waits for the result.
                new OkHttpClient().newCall(provinceRequest).enqueue(new HouseListCallback(this));
                break;
            case R.id.edit_house_city_tv:
                // For the four province names that isMunicipality matches, the city level is
                // skipped and the click does nothing.
                if (isMunicipality()) { return; }

                // The query needs the parent id; in edit mode that id is the preloaded one, so the
                // city list can be opened without picking the province again.
                if (!provinceId.equals("")) {
                    Request cityRequest = new Request.Builder()
                            .url(HttpUtils.url("https://api.example/yanglaoAndroid/address/getPosition?parentId=" + provinceId))
                            .method("GET", null)
                            .build();

                    new OkHttpClient().newCall(cityRequest).enqueue(new CityListCallback(this));
                } else {
                    Toast.makeText(this, "请先选择所在省份", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.edit_house_area_tv:
                // Same pattern one level down: the district list is requested with the city id as
                // parentId.
                if (!cityId.equals("")) {
                    Request districtRequest = new Request.Builder()
                            .url(HttpUtils.url("https://api.example/yanglaoAndroid/address/getPosition?parentId=" + cityId))
                            .method("GET", null)
                            .build();

                    new OkHttpClient().newCall(districtRequest).enqueue(new DistrictListCallback(this));
                } else {
                    Toast.makeText(this, "请先选择所在城市", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.edit_house_street_tv:
                // The street list is requested with the district id; without one, the user is
                // asked to pick a district first.
                if (!districtId.equals("")) {
                    Request streetRequest = new Request.Builder()
                            .url(HttpUtils.url("https://api.example/yanglaoAndroid/address/getPosition?parentId=" + districtId))
                            .method("GET", null)
                            .build();

                    new OkHttpClient().newCall(streetRequest).enqueue(new StreetListCallback(this));
                } else {
                    Toast.makeText(this, "请先选择所在区/县", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.edit_house_type_tv:
                // Shows houseTypeList in a dialog docked at the bottom; the item click listener
                // gets both the activity and the dialog.
                Dialog dialog = new Dialog(this, R.style.DialogTheme);
                LayoutInflater inflater = LayoutInflater.from(this);
                LinearLayout content = (LinearLayout) inflater.inflate(R.layout.dialog_house_type, null);//得到加载view
                ListView list = content.findViewById(R.id.dialog_house_type_list);//得到布局中的list，为之后List加载数据做准备
                // The adapter shows houseTypeList directly, so a clicked position is also an index
                // into that list.
                ItemTextAdapter adapter = new ItemTextAdapter(this, R.layout.house_type_item, houseTypeList);//加载数据
                list.setAdapter(adapter);

                list.setOnItemClickListener(new HouseTypeSelectListener(this, dialog));

                dialog.setContentView(content);//加载布局
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0;//水平偏移设置为0
                lp.y = 0;//距底部设置为0
                lp.width = getResources().getDisplayMetrics().widthPixels;//设置宽度为屏幕宽度
                // measure(0, 0) passes an unspecified spec in both directions, so the measured
                // height is the content's natural height and the window is sized to fit it.
                content.measure(0,0);//根据内容设置高度
                lp.height = content.getMeasuredHeight();
                lp.alpha = 9f;//设置透明度 0.0-1.0  1完全显示 0完全透明

                dialogWindow.setAttributes(lp);//修改属性

                dialog.show();//显示
                break;
            case R.id.edit_house_save_tv:
            {
                // Read before validation because the token is sent as a request header on both
                // save paths.
                String token = loginInfo.getToken();

                // Checks run in form order and stop at the first failure, so only one message
                // appears per tap. An address level passes if it was picked here or its id was
                // preloaded; unit and door numbers are optional.
                boolean confirmSuccess = true;
                if (selectedProvinceIndex == -1 && provinceId.equals("")) {
                    Toast.makeText(this, "所在省不能为空", Toast.LENGTH_SHORT).show();
                    confirmSuccess = false;
                } else if (selectedCityIndex == -1 && cityId.equals("")) {
                    Toast.makeText(this, "城市不能为空", Toast.LENGTH_SHORT).show();
                    confirmSuccess = false;
                } else if (selectedDistrictIndex == -1 && districtId.equals("")) {
                    Toast.makeText(this, "区/县不能为空", Toast.LENGTH_SHORT).show();
                    confirmSuccess = false;
                } else if (selectedStreetIndex == -1 && streetId.equals("")) {
                    Toast.makeText(this, "街道不能为空", Toast.LENGTH_SHORT).show();
                    confirmSuccess = false;
                } else if (communityEd.getText().length() == 0) {
                    Toast.makeText(this, "社区(村)不能为空", Toast.LENGTH_SHORT).show();
                    confirmSuccess = false;
                } else if (villageEd.getText().length() == 0) {
                    Toast.makeText(this, "小区(屯)不能为空", Toast.LENGTH_SHORT).show();
                    confirmSuccess = false;
                } else if (buildEd.getText().length() == 0) {
                    Toast.makeText(this, "楼栋号不能为空", Toast.LENGTH_SHORT).show();
                    confirmSuccess = false;
                } else if (typeTv.getText().length() == 0) {
                    Toast.makeText(this, "房屋类型不能为空", Toast.LENGTH_SHORT).show();
                    confirmSuccess = false;
                } else if (areasEd.getText().length() != 0 && !areasEd.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    Toast.makeText(this, "房屋面积格式不正确", Toast.LENGTH_SHORT).show();
                    confirmSuccess = false;
                } else if (areasEd.getText().length() != 0
                        && Double.parseDouble(areasEd.getText().toString()) >= 1000) {
                    Toast.makeText(this, "房屋面积不能大于1000", Toast.LENGTH_SHORT).show();
                    confirmSuccess = false;
                }

                if (confirmSuccess) {
                    // A pick from a list overrides any preloaded id; a level left untouched in
                    // edit mode keeps the id loaded in onCreate.
                    if (selectedProvinceIndex != -1) {
                        provinceId = provinceList.get(selectedProvinceIndex).code + "";
                    }
                    if (selectedCityIndex != -1) {
                        cityId = cityList.get(selectedCityIndex).code + "";
                    }
                    if (selectedDistrictIndex != -1) {
                        districtId = districtList.get(selectedDistrictIndex).code + "";
                    }
                    if (selectedStreetIndex != -1) {
                        streetId = streetList.get(selectedStreetIndex).code + "";
                    }
                    if (selectedHouseTypeIndex != -1) {
                        houseTypeId = houseTypeList.get(selectedHouseTypeIndex).code + "";
                    }
                    // An empty area is sent as 0; otherwise it is rounded to two places, half up,
                    // so "12.345" becomes 12.35 and "7" becomes 7.00.
                    BigDecimal areas = new BigDecimal(0);
                    if (areasEd.getText() != null && !areasEd.getText().toString().equals("")) {
                        areas = new BigDecimal(areasEd.getText().toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    }

                    // Both bodies are built by string concatenation. Free text goes through
                    // jsonEscape, ids are inserted as they are, and areas is written unquoted as a
                    // number; address and districtName both carry the village field.
                    if (isCreate) {
                        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                        String str = "{\n" +
                                "    \"province\":\"" + provinceId + "\",\n" +
                                "    \"city\":\"" + cityId + "\",\n" +
                                "    \"area\":\"" + districtId + "\",\n" +
                                "    \"street\":\"" + streetId + "\",\n" +
                                "    \"areaType\":\"1\",\n" +
                                "    \"address\":\"" + jsonEscape(villageEd.getText()) + "\",\n" +
                                "    \"community\":\"" + jsonEscape(communityEd.getText()) + "\",\n" +
                                "    \"districtName\":\"" + jsonEscape(villageEd.getText()) + "\",\n" +
                                "    \"floorNumber\":\"" + jsonEscape(buildEd.getText()) + "\",\n" +
                                "    \"unitNumber\":\"" + jsonEscape(unitEd.getText()) + "\",\n" +
                                "    \"doorNumber\":\"" + jsonEscape(doorEd.getText()) + "\",\n" +
                                "    \"houseType\":\"" + houseTypeId + "\",\n" +
                                "    \"areas\":" + areas +
                                "\n}";

                        Log.d("commit", "json: " + str);
                        OkHttpClient commitClient = new OkHttpClient();
                        RequestBody body = RequestBody.create(mediaType, str);
                        Request commitRequest = new Request.Builder()
                                .url(HttpUtils.url("https://api.example/yanglaoAndroid/house/manage/addHouse"))
                                .post(body)
                                .addHeader("token", token)
                                .build();
                        // HouseSaveCallback handles the response and receives this activity.
                        commitClient.newCall(commitRequest).enqueue(new HouseSaveCallback(this));
                    } else {
                        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                        // The edit body has the same fields as the create body, plus the house id
                        // and community id from the stored user info.
                        String str = "{\n" +
                                "    \"id\":\"" + userInfo.getHouseId() + "\",\n" +
                                "    \"communityId\":\"" + userInfo.getCommunityId() + "\",\n" +
                                "    \"province\":\"" + provinceId + "\",\n" +
                                "    \"city\":\"" + cityId + "\",\n" +
                                "    \"area\":\"" + districtId + "\",\n" +
                                "    \"street\":\"" + streetId + "\",\n" +
                                "    \"areaType\":\"1\",\n" +
                                "    \"address\":\"" + jsonEscape(villageEd.getText()) + "\",\n" +
                                "    \"community\":\"" + jsonEscape(communityEd.getText()) + "\",\n" +
                                "    \"districtName\":\"" + jsonEscape(villageEd.getText()) + "\",\n" +
                                "    \"floorNumber\":\"" + jsonEscape(buildEd.getText()) + "\",\n" +
                                "    \"unitNumber\":\"" + jsonEscape(unitEd.getText()) + "\",\n" +
                                "    \"doorNumber\":\"" + jsonEscape(doorEd.getText()) + "\",\n" +
                                "    \"houseType\":\"" + houseTypeId + "\",\n" +
                                "    \"areas\":" + areas +
                                "\n}";

                        Log.d("commit", "json: " + str);
                        OkHttpClient commitClient = new OkHttpClient();
                        RequestBody body = RequestBody.create(mediaType, str);
                        Request commitRequest = new Request.Builder()
                                .url(HttpUtils.url("https://api.example/yanglaoAndroid/house/manage/editHouse"))
                                .post(body)
                                .addHeader("token", token)
                                .build();
                        // Edit responses go to HouseEditCallback rather than HouseSaveCallback.
                        commitClient.newCall(commitRequest).enqueue(new HouseEditCallback(this));
                    }
                }
                break;
            }
        }
    }

    // Escapes user input so it can be placed inside a JSON string literal
    private static String jsonEscape(CharSequence text) {
        // JSONObject.quote returns the text wrapped in double quotes, with quotes, backslashes and
        // control characters escaped; dropping the first and last character leaves only the
        // escaped body, which the caller places between its own quotes.
        String quoted = JSONObject.quote(text.toString());
        return quoted.substring(1, quoted.length() - 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_edit);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Defaults to create mode when the extra is missing.
        isCreate = intent.getBooleanExtra("isCreate", true);

        userInfo = UserInfo.getUserInfoBean(this);
        loginInfo = LoginInfo.getLoginInfoBean(this);

        // Edit mode prefills every field from the record returned by
        // HouseInfoBean.getInstance().getHouseInfoBean().
        if (!isCreate) {
            provinceTv.setText(HouseInfoBean.getInstance().getHouseInfoBean().getProvinceName());

            String provinceName = HouseInfoBean.getInstance().getHouseInfoBean().getProvinceName();
            // For the four names that isMunicipality also matches, the province name is shown in
            // the city field.
            if (provinceName.equals("北京") || provinceName.equals("上海") || provinceName.equals("天津") || provinceName.equals("重庆")) {
                cityTv.setText(HouseInfoBean.getInstance().getHouseInfoBean().getProvinceName());
            } else {
                cityTv.setText(HouseInfoBean.getInstance().getHouseInfoBean().getCityName());
            }

            districtTv.setText(HouseInfoBean.getInstance().getHouseInfoBean().getAreaName());
            streetTv.setText(HouseInfoBean.getInstance().getHouseInfoBean().getStreetName());
            communityEd.setText(HouseInfoBean.getInstance().getHouseInfoBean().getCommunity());
            villageEd.setText(HouseInfoBean.getInstance().getHouseInfoBean().getDistrictName());
            buildEd.setText(HouseInfoBean.getInstance().getHouseInfoBean().getFloorNumber());
            unitEd.setText(HouseInfoBean.getInstance().getHouseInfoBean().getUnitNumber());
            doorEd.setText(HouseInfoBean.getInstance().getHouseInfoBean().getDoorNumber());
            String[] typeArray = new String[] { "大开间 ", "一居室", "两居室", "三居室", "四居室", "五居室", "其它"};
            // houseType is a 1-based code that matches houseTypeList, so code 3 shows the third
            // label, at index 2.
            int typeIndex = Integer.parseInt(HouseInfoBean.getInstance().getHouseInfoBean().getHouseType());
            typeTv.setText(typeArray[typeIndex - 1]);
            areasEd.setText(HouseInfoBean.getInstance().getHouseInfoBean().getAreas() + "");

            // With these ids preloaded, save validation passes while the indices are still -1, so
            // unchanged levels are sent back as they were loaded.
            provinceId = HouseInfoBean.getInstance().getHouseInfoBean().getProvince();
            cityId = HouseInfoBean.getInstance().getHouseInfoBean().getCity();
            districtId = HouseInfoBean.getInstance().getHouseInfoBean().getArea();
            streetId = HouseInfoBean.getInstance().getHouseInfoBean().getStreet();
            houseTypeId = HouseInfoBean.getInstance().getHouseInfoBean().getHouseType();
        }

        // Rebuilt in every onCreate with code = position + 1, the same numbering that the edit
        // prefill reads back.
        String[] typeArray = new String[] { "大开间 ", "一居室", "两居室", "三居室", "四居室", "五居室", "其它"};
        for (int i = 0; i < typeArray.length; i++) {
            KeyValueItem type = new KeyValueItem();
            type.text = typeArray[i];
            type.code = i + 1;
            houseTypeList.add(type);
        }
    }

    /**
     * True only when a province was picked from provinceList on this screen and its text is one of
     * the four listed names; with index -1, as after an edit-mode prefill, it returns false.
     */
    public final boolean isMunicipality() {
        boolean isMunicipality = false;
        if (selectedProvinceIndex != -1) {
            String provinceName = provinceList.get(selectedProvinceIndex).text;
            if (provinceName != null && (provinceName.equals("北京") || provinceName.equals("上海") || provinceName.equals("天津") || provinceName.equals("重庆"))) {
                isMunicipality = true;
            }
        }
        return isMunicipality;
    }

    /**
     * Resets the district to unpicked, with index -1, an empty id and empty text, so save and the
     * street click both reject it until a new district is chosen.
     */
    public static void clearDistrict(final HouseEditActivity activity) {
        activity.selectedDistrictIndex = -1;
        activity.districtId = "";
        activity.districtTv.setText("");
    }

    /**
     * Same reset for the street level; save then reports the street as missing.
     */
    public static void clearStreet(final HouseEditActivity activity) {
        activity.selectedStreetIndex = -1;
        activity.streetId = "";
        activity.streetTv.setText("");
    }
}
