/*
 * Confirm button of the institution picker shown by LoginResponseCallback. It stores the LoginInfo
 * at the index held in activity.selectedInstitution, opens MainActivity and finishes the login
 * screen, so Back does not return to it.
 */
package app.listener;

import android.content.DialogInterface;
import android.util.Log;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;

import app.ble.model.LoginInfo;

public class InstitutionConfirmListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;
    public InstitutionConfirmListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is only logged; the chosen row comes from selectedInstitution.
        Log.e("TAG", "onClick: which:" + which);
        LoginInfo.setLoginInfoBean(activity, activity.items.get(activity.selectedInstitution));
        MainActivity.start(activity);
        activity.finish();
    }
}
