/*
 * After each change to the phone field, refreshes LoginActivity's buttons. Only afterTextChanged
 * acts, and it picks the update by the state of the activity's disposable.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;

/**
 * 手机号输入监听器：更新获取验证码和登录按钮
 */
public class PhoneTextWatcher implements TextWatcher {
    public final LoginActivity activity;

    public PhoneTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While the resend countdown runs it keeps the get-code button; only the login button follows.
        if (activity.disposable != null && !activity.disposable.isDisposed()) {
            activity.updateLoginButton();
        } else {
            // No disposable yet, or a disposed one, means no countdown is running, so the static
            // updater may refresh the get-code button.
            LoginActivity.updateGetCodeButton(activity);
        }
    }
}
