/*
 * Handles a tap in the district picker. It stores the row position and the entry's code as
 * districtId, shows the entry's name, and clears the street choice, which depends on the district.
 * It then closes the dialog.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.telnemex.intelligencedevicecontrol.activity.HouseEditActivity;

public class DistrictItemClickListener implements AdapterView.OnItemClickListener {

    public final HouseEditActivity activity;
    public final Dialog dialog;

    public DistrictItemClickListener(HouseEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedDistrictIndex = position;
        // The int code becomes a String by appending "", e.g. 42 becomes "42". Unlike a city pick,
        // the city fields stay as they are.
        activity.districtId = activity.districtList.get(position).code + "";
        activity.districtTv.setText(activity.districtList.get(position).text);
        HouseEditActivity.clearStreet(activity);
        //关闭窗口
        dialog.dismiss();
    }
}
