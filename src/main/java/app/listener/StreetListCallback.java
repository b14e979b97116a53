package app.listener;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.adapter.ItemTextAdapter;
import app.ble.model.KeyValueItem;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.activity.HouseEditActivity;

import common.util.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the street-list HTTP response, converts its data array into KeyValueItem entries and
 * shows them in a bottom picker dialog whose row taps go to StreetSelectListener. OkHttp invokes
 * these methods on a worker thread, so toasts, activity.streetList updates and view work are
 * posted with runOnUiThread. A failed connection or a msg other than the success text shows a
 * toast; bad JSON is only logged.
 */
public class StreetListCallback implements Callback {

    public final HouseEditActivity activity;

    public StreetListCallback(HouseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network errors are reported here off the main thread, so the toast is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), "未连接到服务器，请检查网络环境", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        // If the body is not JSON, the constructor throws and the catch below only logs it.
        String rep = HttpUtils.readBody(response, "response");
        try {
            JSONObject jsonObject = new JSONObject(rep);
            // A missing msg also throws; any other msg value shows the toast instead.
            if (jsonObject.getString("msg").equals("成功")) {
                // Read on the network thread; the UI thread puts the entries in the list before
                // it builds the dialog that shows it.
                final List<KeyValueItem> loaded = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    KeyValueItem item = new KeyValueItem();
                    item.code = jsonArray.getJSONObject(i).getInt("id");
                    // getInt requires parentId, level and valid as numbers in every entry. One
                    // entry without them ends parsing with streetList unchanged and no dialog
                    // shown.
                    int parentId = (jsonArray.getJSONObject(i).getInt("parentId"));
                    int level = (jsonArray.getJSONObject(i).getInt("level"));
                    item.text = jsonArray.getJSONObject(i).getString("name");
                    int valid = (jsonArray.getJSONObject(i).getInt("valid"));
                    loaded.add(item);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first lets a repeated request replace the streets instead of
                        // appending. The adapter is built over the same list, so each row's
                        // position is its index.
                        activity.streetList.clear();
                        activity.streetList.addAll(loaded);
                        Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_select_list, null);
                        ListView listView = layout.findViewById(R.id.listView);
                        ItemTextAdapter adapter = new ItemTextAdapter(activity, R.layout.item_select, activity.streetList);
                        listView.setAdapter(adapter);
                        // The listener gets this dialog so it can dismiss it after a street is
                        // chosen.
                        listView.setOnItemClickListener(new StreetSelectListener(activity,dialog));
                        dialog.setContentView(layout);
                        //获得dialog的window窗体
                        Window window = dialog.getWindow();
                        //设置dialog在屏幕底部
                        window.setGravity(Gravity.BOTTOM);
                        //获得窗体的属性（布局参数）
                        WindowManager.LayoutParams wl = window.getAttributes();
                        // With bottom gravity, zero offsets keep the dialog on the bottom edge.
                        wl.x = 0;
                        //设置y坐标
                        wl.y = 0;
                        //设置dialog宽度为屏幕的宽度
                        wl.width = activity.getResources().getDisplayMetrics().widthPixels;
                        //测量布局的高度，设置dialog的高度为布局的高度
                        layout.measure(0, 0);
                        wl.height = layout.getMeasuredHeight();
                        //背景透明度
                        wl.alpha = 9f;
                        //设置属性
                        window.setAttributes(wl);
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
            // Only JSONException is caught, and it is only logged.
            HttpUtils.logException(e, "onResponse: ", "Welcome");
        }
    }
}
