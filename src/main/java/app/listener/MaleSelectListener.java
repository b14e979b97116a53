/*
 * Handles the male option in the sex picker. It sets the label, closes the dialog and calls
 * submitUserInfo, in that order, so the label already shows the new value when the submit runs.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.PersonalDataActivity;

public class MaleSelectListener implements View.OnClickListener {

    public final PersonalDataActivity activity;
    public final Dialog dialog;

    public MaleSelectListener(PersonalDataActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.sexTv.setText("男");
        dialog.dismiss();
        activity.submitUserInfo();
    }
}
