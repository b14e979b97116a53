/*
 * Sets the marital label to married, closes the dialog and only then calls submitUserInfo, so the
 * label already shows the new value when submission starts.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.PersonalDataActivity;

/**
 * 已婚按钮监听器
 */
public class MaritalMarriedClickListener implements View.OnClickListener {
	public final PersonalDataActivity activity;
	public final Dialog dialog;
	public MaritalMarriedClickListener(PersonalDataActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		activity.maritalTv.setText("已婚");
		dialog.dismiss();
		activity.submitUserInfo();
	}
}
