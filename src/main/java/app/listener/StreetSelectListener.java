/*
 * Item click handler for the street list dialog. It stores the chosen index, the entry's code as
 * the string streetId and its text in streetTv, then closes the dialog. Unlike the province
 * handler, it has nothing below street level to reset.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.telnemex.intelligencedevicecontrol.activity.HouseEditActivity;

public class StreetSelectListener implements AdapterView.OnItemClickListener {

    public final HouseEditActivity activity;
    public final Dialog         dialog;

    public StreetSelectListener(HouseEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedStreetIndex = position;
        activity.streetId = activity.streetList.get(position).code + "";
        activity.streetTv.setText(activity.streetList.get(position).text);
        dialog.dismiss();
    }
}
