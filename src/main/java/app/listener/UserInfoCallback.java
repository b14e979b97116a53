/*
 * Handles the user info reply for MainActivity. On success, Gson maps the data object to UserInfo,
 * which is passed to UserInfo.setUserInfoBean. Any other msg is treated as an expired login, which
 * sends the user to LoginActivity and closes the main screen.
 */
package app.listener;

import android.widget.Toast;

import com.google.gson.Gson;
import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ble.model.UserInfo;
import common.util.HttpUtils;

public class UserInfoCallback implements Callback {

    public final MainActivity activity;

    public UserInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) {
        String res = HttpUtils.readBody(response, "response");
        try {
            JSONObject jsonObject = new JSONObject(res);
            String msg = jsonObject.getString("msg");
            if (msg.equals("成功")) {
                JSONObject infoJson = jsonObject.getJSONObject("data");
                // The data object is turned back into text so Gson can bind it to UserInfo by
                // field name.
                String infoText = infoJson.toString();
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(infoText, UserInfo.class);
                // This call runs on the network thread; only the expired-login path touches the
                // UI, so only that path is posted with runOnUiThread.
                UserInfo.setUserInfoBean(activity, userInfo);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
                        LoginActivity.start(activity);
                        activity.finish();
                    }
                });
            }
        } catch (JSONException e) {
            HttpUtils.logException(e, "onResponse: ", "Welcome");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }
}
