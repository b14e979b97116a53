/*
 * Click handler that dismisses the dialog passed in. The PersonalDataActivity argument is accepted
 * but not stored, so only the dialog is held.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.PersonalDataActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(PersonalDataActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
