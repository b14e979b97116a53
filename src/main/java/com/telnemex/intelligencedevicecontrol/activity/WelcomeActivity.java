/*
 * On launch, if login info is stored, requests the user's info from the server with the saved
 * token and passes the response to WelcomeLoginCallback, which receives this activity. Otherwise
 * the activity finishes at once. Anything that happens after the reply is handled in the callback.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telnemex.intelligencedevicecontrol.R;

import common.util.HttpUtils;

import app.listener.WelcomeLoginCallback;
import app.ble.model.LoginInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Set only when stored login state exists; it stays null on the finish path.
     */
    public LoginInfo loginInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);

        //读取本地登录信息
        if (LoginInfo.getLoginInfoState(WelcomeActivity.this)) {
            loginInfo = LoginInfo.getLoginInfoBean(WelcomeActivity.this);
            //获取本地保存的tk
            String tk = loginInfo.getToken();
            //获取用户信息
            OkHttpClient client = new OkHttpClient();
            // A GET with a null body, since OkHttp rejects a body on GET; the token goes in the
            // "token" header.
            Request request = new Request.Builder()
                    .url(HttpUtils.url("https://device.example/yanglaoAndroid/user/getInfo"))
                    .method("GET", null)
                    .addHeader("token", tk)
                    .build();
            // Asynchronous: onCreate returns at once, and the welcome layout stays on screen until
            // the callback acts.
            client.newCall(request).enqueue(new WelcomeLoginCallback(this));
        }else {
            finish();
        }
    }
}
