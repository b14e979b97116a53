/*
 * OkHttp callback for the automatic login check made from the welcome screen. On success the JSON
 * data object is mapped with Gson into UserInfo, stored, and the main screen opened; an expired
 * login, a network failure or an unreadable answer leads to the login screen instead. The welcome
 * activity is finished on each path.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import app.ble.model.UserInfo;
import common.util.HttpUtils;
import com.google.gson.Gson;
import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;
import com.telnemex.intelligencedevicecontrol.activity.WelcomeActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeLoginCallback implements Callback {
    public final WelcomeActivity activity;

    public WelcomeLoginCallback(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    /**
     * No reply from the server: toast, open the login screen and finish, all posted to the UI
     * thread.
     */
    public void onFailure(Call call, IOException e) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity.getApplicationContext(), "未连接到服务器，请检查网络环境", Toast.LENGTH_SHORT).show();
                LoginActivity.start(activity);
                activity.finish();
            }
        });
    }

    public void onResponse(Call call, Response response) {
        String body = HttpUtils.readBody(response, "response");
        try {
            JSONObject json = new JSONObject(body);
            if (json.getString("msg").equals("成功")) {
                // data is turned back into a JSON string so Gson can bind it to UserInfo; a
                // missing data object throws JSONException.
                String data = json.getJSONObject("data").toString();
                UserInfo.setUserInfoBean(this.activity, new Gson().fromJson(data, UserInfo.class));
                Log.e("Welcome", "login success");
                MainActivity.start(this.activity);
            } else {
                // Any msg other than the success text is treated as an expired login.
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
                        LoginActivity.start(activity);
                        activity.finish();
                    }
                });
            }
        } catch (JSONException e) {
            HttpUtils.logException(e, "onResponse: ", "Welcome");
            LoginActivity.start(this.activity);
        }
        // Runs after either branch and after a JSON error, so the welcome screen closes on every
        // path; an answer that can't be read opens the login screen.
        this.activity.finish();
    }
}
