/*
 * Stores the index of the tapped dialog item in LoginActivity.selectedInstitution; nothing is
 * dismissed here, so each further tap overwrites the earlier choice.
 */
package app.listener;

import android.content.DialogInterface;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;

/**
 * 登录页对话框选项监听器，记录所选下标
 */
public class LoginChoiceListener implements DialogInterface.OnClickListener {
	public final LoginActivity activity;
	public LoginChoiceListener(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectedInstitution = which;
	}
}
