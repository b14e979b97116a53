/*
 * Cancels ConnectActivity's alertDialog on click; the dialog and button passed in are ignored, so
 * alertDialog must be the dialog that is showing.
 */
package app.listener;

import android.content.DialogInterface;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class NumberDialogCancelListener implements DialogInterface.OnClickListener {
    public final ConnectActivity activity;

    public NumberDialogCancelListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.cancel();
    }
}
