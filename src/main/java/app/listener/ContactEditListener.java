/*
 * Save handler of the contact edit dialog. It checks that both fields are filled, builds a JSON
 * body from the name, the phone and the fixed contactId, posts it to the edit endpoint with the
 * activity's token, and closes the dialog. UpdateContactCallback handles the reply.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.activity.ContactsActivity;

import common.util.HttpUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ContactEditListener implements View.OnClickListener {

    public final ContactsActivity activity;
    public final EditText nameInput;
    public final EditText phoneInput;
    public final int contactId;
    public final Dialog dialog;

    public ContactEditListener(ContactsActivity activity, EditText nameInput, EditText phoneInput, int contactId, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.contactId = contactId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the empty string is rejected, so whitespace-only input passes. The name is checked
        // first, so at most one toast shows per tap.
        if (nameInput.getText().toString().equals("")) {
            Toast.makeText(activity, "联系人不能为空", Toast.LENGTH_SHORT).show();
        } else if (phoneInput.getText().toString().equals("")) {
            Toast.makeText(activity, "联系电话不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String name = nameInput.getText().toString();
            String phone = phoneInput.getText().toString();
            // quote() escapes user input so it cannot break the JSON body
            String json = new StringBuilder().append("{\n\"contactName\": ").append(JSONObject.quote(name))
                    .append(", \n \n\"contactPhone\": ").append(JSONObject.quote(phone))
                    .append(", \n \n\"id\": ").append(contactId).append(" \n \n}").toString();
            OkHttpClient client = HttpUtils.createClient("json: ", json, "createContactsHttp");
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder().url(HttpUtils.url("https://api.service.example/yanglaoAndroid/user/editEmergencyContact")).post(body).addHeader("token", activity.token).build();
            client.newCall(request).enqueue(new UpdateContactCallback(activity));
            // The dialog closes as soon as the request is queued, before the server answers.
            dialog.dismiss();
        }
    }
}
