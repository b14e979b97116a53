/*
 * Positive-button handler of the guardian menu prompt. It reads the guardian at holder.position
 * from GuardianActivity.guardians, posts its id as JSON to the delete endpoint with the activity's
 * token header, and hands the reply to DeleteGuardianCallback. It closes the activity's dialog at
 * once, without waiting for the reply.
 */
package app.listener;

import android.content.DialogInterface;

import com.telnemex.intelligencedevicecontrol.activity.GuardianActivity;

import common.util.HttpUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class DeleteGuardianClickListener implements DialogInterface.OnClickListener {
    public final GuardianMenuAction holder;
    public DeleteGuardianClickListener(GuardianMenuAction holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GuardianActivity act = this.holder.owner.activity;

        // For id 42 the body is {"id": 42} with extra line breaks; the id is concatenated as is,
        // so a numeric id goes out as a JSON number.
        String json = "{\n" +
                "\"id\": " + act.guardians.get(holder.position).id + " \n \n}";
        OkHttpClient client = HttpUtils.createClient("json: ", json, "createContactsHttp");
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(HttpUtils.url("https://api.vendor.example/yanglaoAndroid/user/deleteGuardianInfo"))
                .post(requestBody)
                .addHeader("token", act.token)
                .build();

        client.newCall(request).enqueue(new DeleteGuardianCallback(act));
        holder.owner.activity.dialog.cancel();
    }
}
