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

/**
 * Reports the result of editing a contact.
 */
public class UpdateContactCallback implements Callback {
    public final ContactsActivity activity;

    public UpdateContactCallback(ContactsActivity contactsActivity) {
        this.activity = contactsActivity;
    }

    /**
     * A network failure only shows a retry toast. Nothing is reloaded.
     */
    public void onFailure(Call call, IOException iOException) {
        Log.e("OKHTTP", "onFailure: " + iOException);
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(UpdateContactCallback.this.activity.getApplicationContext(), "网络异常，请重试", 0).show();
            }
        });
    }

    public void onResponse(Call call, Response response) {
        String body = HttpUtils.readBody(response, "OKHTTP");
        try {
            // Only the exact success msg counts. Success reloads the contacts on the UI thread,
            // and other messages show a failure toast.
            if (new JSONObject(body).getString("msg").equals("成功")) {
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(UpdateContactCallback.this.activity.getApplicationContext(), "修改紧急联系人成功", 0).show();
                        UpdateContactCallback.this.activity.loadContacts();
                    }
                });
            } else {
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(UpdateContactCallback.this.activity.getApplicationContext(), "修改紧急联系人失败", 0).show();
                    }
                });
            }
        } catch (JSONException e) {
            // A malformed body is only logged. No toast or reload follows.
            HttpUtils.logException(e, "onResponse: ", "Welcome");
        }
    }
}
