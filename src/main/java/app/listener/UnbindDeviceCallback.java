/*
 * Receives the server's answer to the unbind request that DeleteDeviceListener queues, logs the
 * outcome and posts a success or failure toast to the UI thread. The device has already been
 * removed locally by then, so this callback only reports the server side.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import common.util.HttpUtils;

public class UnbindDeviceCallback implements Callback {

    public final ConnectActivity activity;

    public UnbindDeviceCallback(ConnectActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        // A transport error gets the same failure toast as a reply with code 0.
        Log.e("OKHTTP", "onFailure: " + e);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "解绑设备失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        String res = HttpUtils.readBody(response, "OKHTTP");
        try {
            JSONObject jsonObject = new JSONObject(res);
            int code = jsonObject.getInt("code");
            // The reply's numeric code decides the outcome: 1 means unbound and 0 means failed.
            // Any other value, or a body that cannot be parsed, produces only a log line and no
            // toast.
            if (code == 1) {
                Log.e("ConnectActivity", "onResponse: 解绑成功");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "解绑设备成功", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (code == 0) {
                Log.e("ConnectActivity", "onResponse: 解绑失败");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "解绑设备失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            HttpUtils.logException(e, "onResponse: ", "TAG");
        }
    }
}
