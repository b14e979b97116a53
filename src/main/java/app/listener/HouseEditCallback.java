/*
 * Handles the server's reply to a house-info save for HouseEditActivity. OkHttp calls it off the
 * main thread, so every toast and the finish are posted with runOnUiThread. A network failure
 * shows a toast, and so does a reply whose msg is not the success text. A success also closes the
 * screen.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.activity.HouseEditActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import common.util.HttpUtils;

public class HouseEditCallback implements Callback {

    public final HouseEditActivity activity;

    public HouseEditCallback(HouseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("OKHTTP", "onFailure: " + e);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        String res = HttpUtils.readBody(response, "OKHTTP");
        try {
            JSONObject jsonObject = new JSONObject(res);
            // A reply that is not JSON or has no msg throws here and lands in the catch, which
            // only logs, so the user sees no toast.
            String msg = jsonObject.getString("msg");
            if (msg.equals("成功")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        // The edit screen closes only on success; after a failure it stays open so
                        // the user can submit again.
                        activity.finish();
                    }
                });

            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), "提交房屋信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            HttpUtils.logException(e, "onResponse: ", "Welcome");
        }
    }
}
