package app.listener;

import android.app.Dialog;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.GuardianCreateActivity;

public class SelectFemaleClickListener implements View.OnClickListener {
    public final GuardianCreateActivity activity;
    public final Dialog dialog;
    public SelectFemaleClickListener(GuardianCreateActivity a, Dialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.sexTv.setText("女");
        dialog.dismiss();
    }
}
