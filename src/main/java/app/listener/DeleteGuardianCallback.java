/*
 * OkHttp callback for the delete request sent by DeleteGuardianClickListener. It runs on an OkHttp
 * worker thread, so every toast and the list reload are posted to GuardianActivity through
 * runOnUiThread. A body whose msg field is exactly "成功" counts as success and triggers
 * loadGuardians. Any other msg, or a body that is not JSON or lacks msg, shows a failure toast.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.activity.GuardianActivity;

import common.util.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteGuardianCallback implements Callback {
    public final GuardianActivity activity;

    public DeleteGuardianCallback(GuardianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network-level failure never reaches onResponse, so the guardian list is not reloaded.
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
        String responseText = HttpUtils.readBody(response, "OKHTTP");
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            String msg = jsonObject.getString("msg");
            // Only this exact string decides success; the HTTP status code is not checked.
            if (msg.equals("成功")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), "删除监护人成功", Toast.LENGTH_SHORT).show();
                        // Only the success path reloads the guardian list.
                        activity.loadGuardians();
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), "删除监护人失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            // A malformed body gets the same toast as a rejected delete.
            HttpUtils.logException(e, "onResponse: ", "Welcome");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), "删除监护人失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
