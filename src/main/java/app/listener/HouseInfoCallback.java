/*
 * Receives the house-info response, parses its data object with Gson into a HouseInfoBean and
 * stores it in the shared HouseInfoBean instance. The UI thread then reads that instance back to
 * fill the activity's text views. Transport failures and a non-success msg show a toast; malformed
 * JSON is only logged.
 */
package app.listener;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnemex.intelligencedevicecontrol.activity.HouseInfoActivity;
import com.telnemex.intelligencedevicecontrol.entity.HouseInfoBean;

import common.util.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseInfoCallback implements Callback {

    public final HouseInfoActivity activity;

    public HouseInfoCallback(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), "获取房屋信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        String rep = HttpUtils.readBody(response, "response");
        try {
            JSONObject jsonObject = new JSONObject(rep);
            if (jsonObject.getString("msg").equals("成功")) {
                // The data object is turned back into a string so Gson can map it. A missing data
                // key throws here and lands in the catch.
                String dataJson = jsonObject.getJSONObject("data").toString();
                HouseInfoBean infoBean = HouseInfoBean.getInstance();
                Gson gson = new Gson();
                HouseInfoBean houseInfoBean = gson.fromJson(dataJson, HouseInfoBean.class);
                // The parsed bean is stored in the shared instance, and the runnable below reads
                // it from there, not from the local variable.
                infoBean.setHouseInfoBean(houseInfoBean);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String location = "";
                        // The location is province, city and area joined with no separators. For
                        // the four province names checked below the city part is skipped, so such
                        // a province gives province plus area only.
                        location = location + HouseInfoBean.getInstance().getHouseInfoBean().getProvinceName();
                        String provinceName = HouseInfoBean.getInstance().getHouseInfoBean().getProvinceName();
                        if (provinceName.equals("北京") || provinceName.equals("上海") || provinceName.equals("天津") || provinceName.equals("重庆")){
                            Log.e("TAG", "直辖市");
                        }else {
                            location = location + HouseInfoBean.getInstance().getHouseInfoBean().getCityName();
                        }
                        location = location + HouseInfoBean.getInstance().getHouseInfoBean().getAreaName();
                        activity.locationTv.setText(location);
                        activity.streetTv.setText(HouseInfoBean.getInstance().getHouseInfoBean().getStreetName());
                        activity.communityTv.setText(HouseInfoBean.getInstance().getHouseInfoBean().getCommunity());
                        activity.villageTv.setText(HouseInfoBean.getInstance().getHouseInfoBean().getDistrictName());
                        activity.buildTv.setText(HouseInfoBean.getInstance().getHouseInfoBean().getFloorNumber());
                        activity.unitTv.setText(HouseInfoBean.getInstance().getHouseInfoBean().getUnitNumber());
                        activity.doorTv.setText(HouseInfoBean.getInstance().getHouseInfoBean().getDoorNumber());
                        String[] houseTypes = {"大开间 ", "一居室", "两居室", "三居室", "四居室", "五居室", "其它"};
                        // houseType must be a numeric string from 1 to 7, mapped to
                        // houseTypes[type - 1], so "3" picks index 2. This runs on the UI thread,
                        // outside the JSONException handler.
                        int type = Integer.parseInt(HouseInfoBean.getInstance().getHouseInfoBean().getHouseType());
                        activity.typeTv.setText(houseTypes[type - 1]);
                        // Appending "" hands setText a String; a bare int argument would be taken
                        // as a resource id.
                        activity.areasTv.setText(HouseInfoBean.getInstance().getHouseInfoBean().getAreas() + "");
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), "获取房屋信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            HttpUtils.logException(e, "onResponse: ", "Welcome");
        }
    }
}
