/*
 * Handles the server's reply to a region list request for the house edit screen. It parses the
 * returned items into id and name pairs, swaps them into the activity's provinceList, and shows
 * them in a full-width list dialog at the bottom of the screen. Picking an entry goes to
 * ProvinceSelectListener, which gets the same dialog so it can dismiss it. Network failures and
 * non-success replies each show a toast, and because OkHttp calls back off the UI thread, every UI
 * change is posted with runOnUiThread.
 */
package app.listener;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.activity.HouseEditActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ItemTextAdapter;
import app.ble.model.KeyValueItem;
import common.util.HttpUtils;

public class HouseListCallback implements Callback {
    public final HouseEditActivity activity;

    public HouseListCallback(HouseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), "未连接到服务器，请检查网络环境", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        String res = HttpUtils.readBody(response, "response");
        try {
            JSONObject jsonObject = new JSONObject(res);
            String msg = jsonObject.getString("msg");
            // Success is judged only by the msg field matching the success text. A missing msg,
            // data or item field throws JSONException, which is only logged, so no toast is shown.
            if (msg.equals("成功")) {
                // Items are collected into a new local list and copied into provinceList on the UI
                // thread, so the adapter's backing list is never changed from the network thread.
                final List<KeyValueItem> loaded = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry maps its id to code and its name to text.
                    KeyValueItem key_value = new KeyValueItem();
                    int id = jsonArray.getJSONObject(i).getInt("id");
                    key_value.code = id;
                    int parentId = jsonArray.getJSONObject(i).getInt("parentId");
                    int level = jsonArray.getJSONObject(i).getInt("level");
                    String name = jsonArray.getJSONObject(i).getString("name");
                    key_value.text = name;
                    int valid = jsonArray.getJSONObject(i).getInt("valid");
                    loaded.add(key_value);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.provinceList.clear();
                        activity.provinceList.addAll(loaded);
                        final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
                        LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_set_select, null);
                        ListView mListView = root.findViewById(R.id.mListView);
                        ItemTextAdapter adapter = new ItemTextAdapter(activity, R.layout.item_select, activity.provinceList);
                        mListView.setAdapter(adapter);
                        // The listener gets this dialog so it can dismiss it after a choice is
                        // made.
                        mListView.setOnItemClickListener(new ProvinceSelectListener(activity, dialog));
                        dialog.setContentView(root);
                        Window dialogWindow = dialog.getWindow();
                        dialogWindow.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        lp.x = 0;
                        lp.y = 0;
                        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
                        // measure(0, 0) uses unspecified specs, so the window height becomes the
                        // list's natural height instead of filling the screen.
                        root.measure(0, 0);
                        lp.height = root.getMeasuredHeight();
                        lp.alpha = 9f;
                        dialogWindow.setAttributes(lp);
                        dialog.show();
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            HttpUtils.logException(e, "onResponse: ", "Welcome");
        }
    }
}
