/*
 * OkHttp callback for the request that edits an emergency contact. OkHttp calls it off the UI
 * thread, so toasts go through runOnUiThread on the contacts activity. An exact success msg shows
 * a toast and reloads the contact list; any other msg shows a failure toast.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.activity.ContactsActivity;

import common.util.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateContactCallback implements Callback {
    public final ContactsActivity activity;

    public UpdateContactCallback(ContactsActivity contactsActivity) {
        this.activity = contactsActivity;
    }

    /**
     * A network failure shows the retry toast and leaves the list as it is.
     */
    public void onFailure(Call call, IOException e) {
        Log.e("OKHTTP", "onFailure: " + e);
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity.getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onResponse(Call call, Response response) {
        String body = HttpUtils.readBody(response, "OKHTTP");
        try {
            // Only the exact success text counts; a non-JSON body or a missing msg key throws into
            // the catch.
            if (new JSONObject(body).getString("msg").equals("成功")) {
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), "修改紧急联系人成功", Toast.LENGTH_SHORT).show();
                        activity.loadContacts();
                    }
                });
            } else {
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), "修改紧急联系人失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            // A parse error is only logged, with no toast and no reload.
            HttpUtils.logException(e, "onResponse: ", "Welcome");
        }
    }
}
