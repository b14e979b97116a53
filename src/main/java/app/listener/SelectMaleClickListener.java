/*
 * Option handler in GuardianCreateActivity's sex picker: a tap writes "男" (male) into sexTv and
 * dismisses the dialog passed in at construction.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.GuardianCreateActivity;

public class SelectMaleClickListener implements View.OnClickListener {
    public final GuardianCreateActivity activity;
    public final Dialog dialog;
    public SelectMaleClickListener(GuardianCreateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.sexTv.setText("男");
        dialog.dismiss();
    }
}
