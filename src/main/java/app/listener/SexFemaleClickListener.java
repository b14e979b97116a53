/*
 * Sets the sex label to female, closes the dialog and then calls submitUserInfo, so the label
 * already holds the new choice when submission begins.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.PersonalDataActivity;

/**
 * 女按钮监听器
 */
public class SexFemaleClickListener implements View.OnClickListener {
	public final PersonalDataActivity activity;
	public final Dialog dialog;
	public SexFemaleClickListener(PersonalDataActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		activity.sexTv.setText("女");
		dialog.dismiss();
		activity.submitUserInfo();
	}
}
