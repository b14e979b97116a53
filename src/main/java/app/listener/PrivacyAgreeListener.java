/*
 * Click listener that closes the dialog and records privacy consent through PreferenceHelper.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import app.util.PreferenceHelper;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;

public class PrivacyAgreeListener implements View.OnClickListener {
    public final Dialog dialog;

    public PrivacyAgreeListener(LoginActivity loginActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        // The value is the string "true", not a boolean, under the key "privacy"; commit() then
        // writes the edit.
        preferenceHelper.editor.putString("privacy", "true");
        preferenceHelper.editor.commit();
    }
}
