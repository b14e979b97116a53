/*
 * OkHttp callback for the verification-code request from LoginActivity. It reads the body on the
 * worker thread and counts the send as a success only when msg is exactly "成功". It then posts one
 * toast to the UI thread. A network failure gets a separate message asking the user to check the
 * network.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeCallback implements Callback {
    public final LoginActivity activity;

    public SendCodeCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), "发送失败，请检查网络环境", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override public void onResponse(Call call, Response response) throws IOException {
        String responseBody = response.body().string();
        boolean sent;
        try {
            sent = new JSONObject(responseBody).getString("msg").equals("成功");
        } catch (JSONException e) {
            sent = false;
        }
        // Copied into a final local because sent is assigned twice and the anonymous Runnable can
        // only capture a final value.
        final boolean success = sent;
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                Toast.makeText(activity.getApplicationContext(), success ? "发送成功" : "发送失败", Toast.LENGTH_SHORT).show();
                Log.e("OKHTTP", responseBody);
            }
        });
    }
}
