/*
 * Shows the guardians linked to the logged-in user's id and opens GuardianCreateActivity to add
 * one. onCreate reads the stored user and login info and builds the adapter over the guardians
 * list. Each onResume calls loadGuardians, which fetches the list asynchronously, parses it on the
 * OkHttp thread, and swaps the list contents on the UI thread. After a successful non-empty load,
 * the same list is also exposed through GuardianRegistry.instance.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.utils.MyGridView;

import app.adapter.GuardianAdapter;
import app.ble.model.GuardianInfo;
import app.ble.model.LoginInfo;
import app.ble.model.GuardianRegistry;
import app.ble.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.util.HttpUtils;

public class GuardianActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    @BindView(R.id.guardian_grid_view)
    public MyGridView mGridView;
    @BindView(R.id.guardian_no_info_tv)
    public TextView noInfoTv;
    /**
     * The one list instance shared by the adapter and, after a load, by GuardianRegistry. It is
     * changed only by clear and addAll on the UI thread.
     */
    public List<GuardianInfo> guardians = new ArrayList<>();
    public AlertDialog dialog;
    public GuardianAdapter guardianAdapter;
    public UserInfo userInfo;
    public LoginInfo loginInfo;
    public String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardian);
        ButterKnife.bind(this);
        // userInfo must be set before onResume, because loadGuardians puts userInfo.getId() into
        // the request URL.
        userInfo = UserInfo.getUserInfoBean(this);
        loginInfo = LoginInfo.getLoginInfoBean(this);
        token = loginInfo.getToken();
        guardianAdapter = new GuardianAdapter(GuardianActivity.this, guardians, new GuardianListener(GuardianActivity.this));
        mGridView.setAdapter(guardianAdapter);
        guardianAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // Fetching on every resume means the list is reloaded after returning from
        // GuardianCreateActivity.
        super.onResume();
        //刷新
        loadGuardians();
    }

    @OnClick({R.id.guardian_close_button, R.id.guardian_add_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.guardian_close_button:
                finish();
                break;
            case R.id.guardian_add_button:
                Intent intent = new Intent(GuardianActivity.this, GuardianCreateActivity.class);
                // The add button always passes position -1, and GuardianCreateActivity decides how
                // to treat that value.
                intent.putExtra("position", -1);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Sends a GET for the guardians of userInfo.getId() with the token header. For id 42 the URL
     * ends in getGraByInsUserId?id=42.
     */
    public final void loadGuardians() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(HttpUtils.url("https://api.device.example/yanglaoAndroid/user/getGraByInsUserId?id=" + userInfo.getId()))
                .method("GET", null)
                .addHeader("token", token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GuardianActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() can throw IOException, which leaves onResponse without reaching the
                // JSON catch or showing any toast.
                String responseData = response.body().string();
                Log.e("response", responseData);
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    String result = jsonObject.getString("msg");
                    // Only msg "成功" counts as success. Any other msg shows the failure toast and
                    // leaves the list as it was.
                    if (result.equals("成功")) {
                        // 在网络线程解析到新列表，由UI线程替换适配器的数据
                        final List<GuardianInfo> loaded = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array clears the list and shows the no-info text.
                        if (jsonArray.length() == ZERO) {
                            Log.e("GuardianActivity", "onResponse: 没有监护人");
                            GuardianActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    guardians.clear();
                                    noInfoTv.setVisibility(View.VISIBLE);
                                    guardianAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            // Every entry is kept, with no validity filter. id and age must be
                            // integers and all seven fields must be present, or a JSONException
                            // drops the whole load.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                GuardianInfo guardianInfo = new GuardianInfo();
                                guardianInfo.id = jsonArray.getJSONObject(i).getInt("id");
                                guardianInfo.relationship = jsonArray.getJSONObject(i).getString("relationship");

                                guardianInfo.userName = jsonArray.getJSONObject(i).getString("userName");
                                guardianInfo.userPhone = jsonArray.getJSONObject(i).getString("userPhone");
                                guardianInfo.idCode = jsonArray.getJSONObject(i).getString("idCode");
                                guardianInfo.sex = jsonArray.getJSONObject(i).getString("sex");
                                guardianInfo.age = jsonArray.getJSONObject(i).getInt("age");

                                loaded.add(guardianInfo);
                            }
                            // This assigns the live guardians list, not loaded. At this moment the
                            // registry still sees the old contents, and it sees the new ones once
                            // the UI-thread Runnable below has run.
                            GuardianRegistry.instance.guardians = guardians;
                            GuardianActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // clear and addAll run on the UI thread, so the adapter's list
                                    // is changed only on the thread that draws the grid.
                                    guardians.clear();
                                    guardians.addAll(loaded);
                                    noInfoTv.setVisibility(View.GONE);
                                    guardianAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                     GuardianActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "查询监护人失败", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                } catch (JSONException e) {
                    // On a parse failure the list keeps its previous contents and only a toast is
                    // shown.
                    e.printStackTrace();
                    Log.e("Welcome", "onResponse: " + e.getMessage());
                    GuardianActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "查询监护人失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }

}
