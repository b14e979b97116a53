/*
 * Receives the district-list HTTP response, builds KeyValueItem entries from its data array and
 * shows them in a picker dialog at the bottom of the screen, whose rows go to
 * DistrictItemClickListener. OkHttp runs these methods on a background thread, so toasts, changes
 * to activity.districtList and all view work are posted with runOnUiThread. A network failure or a
 * msg other than the success text shows a toast; unparseable JSON is only logged.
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

public class DistrictListCallback implements Callback {

    public final HouseEditActivity activity;

    public DistrictListCallback(HouseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Connection failures arrive here off the main thread, hence the post to the UI thread for
        // the toast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), "未连接到服务器，请检查网络环境", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A body that is not JSON makes the constructor throw, and the catch only logs it.
        String rep = HttpUtils.readBody(response, "response");
        try {
            JSONObject jsonObject = new JSONObject(rep);
            // A missing msg throws as well; any other msg value leads to the toast branch.
            if (jsonObject.getString("msg").equals("成功")) {
                // Read on the OkHttp thread; the UI thread puts the entries in the list and then
                // builds the dialog that reads it.
                final List<KeyValueItem> loaded = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    KeyValueItem item = new KeyValueItem();
                    // code keeps the server id; DistrictItemClickListener turns it into
                    // activity.districtId.
                    item.code = jsonArray.getJSONObject(i).getInt("id");
                    // getInt makes parentId, level and valid required numeric keys. One bad entry
                    // stops the loop with the list unchanged and no dialog shown.
                    int parentId = (jsonArray.getJSONObject(i).getInt("parentId"));
                    int level = (jsonArray.getJSONObject(i).getInt("level"));
                    item.text = jsonArray.getJSONObject(i).getString("name");
                    int valid = (jsonArray.getJSONObject(i).getInt("valid"));
                    loaded.add(item);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before adding means a second request replaces the old districts
                        // rather than appending. The adapter shares this list, so a row's position
                        // is its list index.
                        activity.districtList.clear();
                        activity.districtList.addAll(loaded);
                        Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_select_list, null);
                        ListView listView = layout.findViewById(R.id.listView);
                        ItemTextAdapter adapter = new ItemTextAdapter(activity, R.layout.item_select, activity.districtList);
                        listView.setAdapter(adapter);
                        // The listener is given this dialog so it can dismiss it once a district
                        // is picked.
                        listView.setOnItemClickListener(new DistrictItemClickListener(activity, dialog));
                        dialog.setContentView(layout);
                        //获得dialog的window窗体
                        Window window = dialog.getWindow();
                        //设置dialog在屏幕底部
                        window.setGravity(Gravity.BOTTOM);
                        //获得窗体的属性（布局参数）
                        WindowManager.LayoutParams wl = window.getAttributes();
                        // Bottom gravity with zero x and y offsets places the dialog right at the
                        // bottom edge.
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
            // Only JSON parse errors are handled, and only by logging.
            HttpUtils.logException(e, "onResponse: ", "Welcome");
        }
    }
}
