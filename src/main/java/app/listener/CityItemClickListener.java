/*
 * Handles a tap in the city picker dialog. It records the chosen city on HouseEditActivity, clears
 * the district and street choices that hung on the old city, then closes the dialog.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.telnemex.intelligencedevicecontrol.activity.HouseEditActivity;

public class CityItemClickListener implements AdapterView.OnItemClickListener {

    public final HouseEditActivity activity;
    public final Dialog dialog;

    public CityItemClickListener(HouseEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes cityList, the same list CityListCallback handed to the adapter, so the
        // tapped row and the entry match.
        activity.selectedCityIndex = position;
        // The int code becomes a String by appending "", e.g. 110 becomes "110".
        activity.cityId = activity.cityList.get(position).code + "";
        activity.cityTv.setText(activity.cityList.get(position).text);
        HouseEditActivity.clearDistrict(activity);
        HouseEditActivity.clearStreet(activity);
        //关闭窗口
        dialog.dismiss();
    }
}
