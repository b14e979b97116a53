/*
 * Cancels the promptDialog of the activity reached through holder.owner, whichever dialog or
 * button was clicked.
 */
package app.listener;

import android.content.DialogInterface;

public class DisconnectDialogCancelListener implements DialogInterface.OnClickListener {
    public final DevicePopupArgs holder;
    public DisconnectDialogCancelListener(DevicePopupArgs holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.owner.activity.promptDialog.cancel();
    }
}
