/*
 * Item click handler for the province dialog built by HouseListCallback. It records the chosen
 * province, then resets everything below it, so stale city, district and street choices do not
 * survive a province change.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.telnemex.intelligencedevicecontrol.activity.HouseEditActivity;

public class ProvinceSelectListener implements AdapterView.OnItemClickListener {

    public final HouseEditActivity activity;
    public final Dialog dialog;

    public ProvinceSelectListener(HouseEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedProvinceIndex = position;
        activity.provinceId = activity.provinceList.get(position).code + "";
        activity.provinceTv.setText(activity.provinceList.get(position).text);
        // A municipality is its own city, so the city list is filled from the province list and
        // the same index, text and id are copied over. District and street are cleared in both
        // branches.
        if (activity.isMunicipality()) {
            activity.cityList.clear();
            activity.cityList.addAll(activity.provinceList);
            activity.selectedCityIndex = activity.selectedProvinceIndex;
            activity.cityTv.setText(activity.provinceList.get(position).text);
            activity.cityId = activity.provinceList.get(position).code + "";

            HouseEditActivity.clearDistrict(activity);
            HouseEditActivity.clearStreet(activity);
        } else {
            activity.selectedCityIndex = -1;
            activity.cityId = "";
            activity.cityTv.setText("");
            HouseEditActivity.clearDistrict(activity);
            HouseEditActivity.clearStreet(activity);
        }

        dialog.dismiss();
    }

}
