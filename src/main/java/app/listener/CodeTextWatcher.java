/*
 * After each change to the code field, asks LoginActivity to refresh its login button; the before
 * and during hooks are empty, so only the finished edit counts.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;

/**
 * 验证码输入监听器：更新登录按钮
 */
public class CodeTextWatcher implements TextWatcher {
    public final LoginActivity activity;

    public CodeTextWatcher(LoginActivity activity) {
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
        activity.updateLoginButton();
    }
}
