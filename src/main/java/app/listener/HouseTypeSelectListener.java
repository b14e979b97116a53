/*
 * Item click handler for the house type list dialog. It stores the chosen position, shows that
 * entry's text from houseTypeList in typeTv and closes the dialog, so the position must index
 * houseTypeList.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.telnemex.intelligencedevicecontrol.activity.HouseEditActivity;

public class HouseTypeSelectListener implements AdapterView.OnItemClickListener {

    public final HouseEditActivity activity;
    public final Dialog dialog;

    public HouseTypeSelectListener(HouseEditActivity activity, Dialog dialog) {
        this.activity = activity;

        this.dialog = dialog;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedHouseTypeIndex = position;
        activity.typeTv.setText(activity.houseTypeList.get(position).text);
        dialog.dismiss();
    }
}
