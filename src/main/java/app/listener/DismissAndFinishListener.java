/*
 * Click listener that dismisses its dialog and then finishes the login activity.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;

public class DismissAndFinishListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final Dialog dialog;

    public DismissAndFinishListener(LoginActivity loginActivity, Dialog dialog) {
        this.activity = loginActivity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Dismissed first, so the dialog is not left showing on an activity that is finishing.
        this.dialog.dismiss();
        this.activity.finish();
    }
}
