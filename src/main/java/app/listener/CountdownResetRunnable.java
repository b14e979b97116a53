/*
 * Runs when the code countdown completes, restoring LoginActivity's get-code button and relabeling
 * it for resending, and does nothing if the button view is gone.
 */
package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;

import io.reactivex.functions.Action;

/**
 * 倒计时完成重置按钮
 */
public class CountdownResetRunnable implements Action {
	public final LoginActivity activity;
	public CountdownResetRunnable(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if (activity.mTvGetCode != null) {
			LoginActivity.updateGetCodeButton(activity);
			activity.mTvGetCode.setText("重新发送");
		}
	}
}
