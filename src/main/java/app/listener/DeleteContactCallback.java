/*
 * Handles the reply to a delete-contact request. OkHttp invokes it off the main thread, so every
 * toast and the list reload are posted through runOnUiThread. A network failure, an unexpected msg
 * value and an unparsable body each end in a toast.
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

/**
 * 删除紧急联系人回调
 */
public class DeleteContactCallback implements Callback {
	public final ContactsActivity activity;
	public DeleteContactCallback(ContactsActivity activity) {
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
		String result = HttpUtils.readBody(response, "OKHTTP");
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Success depends only on the msg field matching the expected text; a body without msg
			// throws JSONException and reaches the failure toast below.
			if (jsonObject.getString("msg").equals("成功")) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity.getApplicationContext(), "删除紧急联系人成功", Toast.LENGTH_SHORT).show();
						// The list is reloaded only after a successful delete, so the removed
						// contact disappears from the screen.
						activity.loadContacts();
					}
				});
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity.getApplicationContext(), "删除紧急联系人失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (JSONException e) {
			// A malformed body is logged and then reported to the user the same way as a refused
			// delete.
			HttpUtils.logException(e, "onResponse: ", "Welcome");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity.getApplicationContext(), "删除紧急联系人失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
