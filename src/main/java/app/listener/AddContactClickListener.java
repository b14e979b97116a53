/*
 * Handles the confirm tap of an add-contact dialog. It rejects an empty name or phone with a toast
 * and leaves the dialog open. Otherwise it posts both values as JSON with the activity's token
 * header, hands the reply to CreateContactCallback, and closes the dialog.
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

/**
 * 添加紧急联系人点击监听器
 */
public class AddContactClickListener implements View.OnClickListener {
	public final ContactsActivity activity;
	public final EditText nameInput;
	public final EditText phoneInput;
	public final Dialog dialog;
	public AddContactClickListener(ContactsActivity activity, EditText nameInput, EditText phoneInput, Dialog dialog) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.phoneInput = phoneInput;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Only a fully empty string is rejected, so input made of spaces passes; the name check
		// runs first and returns before the phone is examined.
		if (nameInput.getText().toString().equals("")) {
			Toast.makeText(activity, "联系人不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (phoneInput.getText().toString().equals("")) {
			Toast.makeText(activity, "联系电话不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String name = nameInput.getText().toString();
		String phone = phoneInput.getText().toString();
		// 用户输入经过转义后再拼入JSON
		String json = "{\n\"contactName\": " + JSONObject.quote(name) + ", \n \n\"contactPhone\": " + JSONObject.quote(phone) + " \n \n}";
		OkHttpClient client = HttpUtils.createClient("json: ", json, "createContactsHttp");
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
		// The call is enqueued asynchronously and its result reaches the UI only through
		// CreateContactCallback.
		client.newCall(new Request.Builder().url(HttpUtils.url("https://api.example/yanglaoAndroid/user/addEmergencyContact"))
				.post(body).addHeader("token", activity.token).build()).enqueue(new CreateContactCallback(activity));
		// Closed right after enqueueing, before any reply arrives; success or failure is reported
		// by the callback.
		dialog.dismiss();
	}
}
