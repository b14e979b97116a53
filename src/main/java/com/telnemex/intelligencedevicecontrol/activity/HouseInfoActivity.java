/*
 * Shows the user's stored house or offers to create one, then hands either choice to
 * HouseEditActivity. onCreate picks the mode from the stored house id. With a non-zero id it
 * reveals the modify button and the info panel, then requests the house record with the login
 * token and passes the response to HouseInfoCallback. Without one, only the create button appears.
 * Each button launches the edit screen with the isCreate flag and closes this screen.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnemex.intelligencedevicecontrol.R;

import app.listener.HouseInfoCallback;
import app.ble.model.LoginInfo;
import app.ble.model.UserInfo;

import common.util.HttpUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HouseInfoActivity extends AppCompatActivity {

    @BindView(R.id.house_create_btn)
    public Button createBtn;
    @BindView(R.id.house_modify_btn)
    public Button modifyBtn;

    @BindView(R.id.house_info_ll)
    public LinearLayout infoLl;
    @BindView(R.id.house_info_location_tv)
    public TextView locationTv;
    @BindView(R.id.house_info_community_tv)
    public TextView communityTv;
    @BindView(R.id.house_info_village_tv)
    public TextView villageTv;
    @BindView(R.id.house_info_build_tv)
    public TextView buildTv;
    @BindView(R.id.house_info_unit_tv)
    public TextView unitTv;
    @BindView(R.id.house_info_door_tv)
    public TextView doorTv;
    @BindView(R.id.house_info_type_tv)
    public TextView typeTv;
    @BindView(R.id.house_info_areas_tv)
    public TextView areasTv;
    @BindView(R.id.house_info_street_tv)
    public TextView streetTv;

    public static final int DEFAULT_INDEX = 0;

    public UserInfo userInfo;
    public LoginInfo loginInfo;

    @OnClick({R.id.house_info_back_ib, R.id.house_create_btn, R.id.house_modify_btn})
    public void clicked(View view) {
        switch (view.getId()) {
            case R.id.house_info_back_ib:
                finish();
                break;
            // Finishing here means that leaving the edit screen does not return to this one.
            case R.id.house_create_btn: {
                Intent intent = new Intent(HouseInfoActivity.this, HouseEditActivity.class);
                intent.putExtra("isCreate", true);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.house_modify_btn: {
                Intent intent = new Intent(HouseInfoActivity.this, HouseEditActivity.class);
                // false makes HouseEditActivity prefill from HouseInfoBean and post to editHouse.
                intent.putExtra("isCreate", false);
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_info);
        ButterKnife.bind(this);

        // Hidden up front; only the branch without a house shows it.
        createBtn.setVisibility(View.GONE);

        userInfo = UserInfo.getUserInfoBean(this);
        // A null house id and a zero house id both count as no house yet.
        if (userInfo.getHouseId() != null && userInfo.getHouseId() != 0) {
            modifyBtn.setVisibility(View.VISIBLE);
            createBtn.setVisibility(View.GONE);
            infoLl.setVisibility(View.VISIBLE);

            Integer houseId = userInfo.getHouseId();

            loginInfo = LoginInfo.getLoginInfoBean(this);
            String token = loginInfo.getToken();

            // Without a token no request is sent, and the info panel keeps whatever the layout
            // shows.
            if (token == null) {
                Toast.makeText(HouseInfoActivity.this, "token为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (houseId == null) {
                Toast.makeText(HouseInfoActivity.this, "房屋id为空", Toast.LENGTH_SHORT).show();
                return;
            }

            Request request = new Request.Builder()
                    .url(HttpUtils.url("https://api.example/yanglaoAndroid/house/manage/getHouseInfo?id=" + houseId))
                    .method("GET", null)
                    .addHeader("token", token)
                    .build();

            // Runs asynchronously; HouseInfoCallback receives this activity along with the
            // response.
            new OkHttpClient().newCall(request).enqueue(new HouseInfoCallback(this));
        } else {
            // The modify button and info panel keep their layout visibility here; only the create
            // path is made visible.
            createBtn.setVisibility(View.VISIBLE);
        }
    }
}
