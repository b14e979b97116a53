/*
 * Positive-button handler of the contact delete confirmation. It looks up the contact at the menu
 * action's position, posts that contact's id to the delete endpoint with the activity's token, and
 * leaves the reply to DeleteContactCallback.
 */
package app.listener;

import android.content.DialogInterface;

import com.telnemex.intelligencedevicecontrol.activity.ContactsActivity;

import common.util.HttpUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ContactDeleteListener implements DialogInterface.OnClickListener {

    public final ContactsMenuAction holder;

    public ContactDeleteListener(ContactsMenuAction holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContactsActivity activity = holder.owner.activity;
        int id = activity.contacts.get(holder.position).id;
        // The body is built by concatenation. For id 7 it is {"id": 7} with extra whitespace.
        String json = "{\n\"id\": " + id + " \n \n}";
        OkHttpClient client = HttpUtils.createClient("json: ", json, "createContactsHttp");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(HttpUtils.url("https://api.service.example/yanglaoAndroid/user/deleteEmergencyContact")).post(body).addHeader("token", activity.token).build();
        client.newCall(request).enqueue(new DeleteContactCallback(activity));
        // The confirmation dialog is cancelled as soon as the request is queued, without waiting
        // for the result.
        holder.owner.activity.alertDialog.cancel();
    }
}
