/*
 * Logout confirmation handler. It clears the stored user data and then the login data before
 * starting LoginActivity.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import app.ble.model.LoginInfo;
import app.ble.model.UserInfo;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;
import com.telnemex.intelligencedevicecontrol.activity.PersonalDataActivity;

public class LogoutClickListener implements DialogInterface.OnClickListener {

    public final PersonalDataActivity activity;

    public LogoutClickListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //清除用户信息，跳转登录页面
        UserInfo.clearUser(activity);
        LoginInfo.clearLogin(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task before LoginActivity starts,
        // so the back stack, this screen included, is gone and Back cannot return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
