/*
 * Dialog button handler that only dismisses the dialog that was clicked; the activity passed to
 * the constructor is not kept.
 */
package app.listener;

import android.content.DialogInterface;

import com.telnemex.intelligencedevicecontrol.activity.PersonalDataActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(PersonalDataActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
