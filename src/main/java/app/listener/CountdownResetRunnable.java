package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;

/**
 * 倒计时完成重置按钮
 */
public class CountdownResetRunnable implements e.a.k.a_2 {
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
