/*
 * Option handler in GuardianCreateActivity's sex picker: a tap writes "女" (female) into sexTv and
 * dismisses the picker; SelectMaleClickListener does the same with "男".
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.GuardianCreateActivity;

public class SelectFemaleClickListener implements View.OnClickListener {
    public final GuardianCreateActivity activity;
    public final Dialog dialog;
    public SelectFemaleClickListener(GuardianCreateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.sexTv.setText("女");
        dialog.dismiss();
    }
}
