/*
 * Closes the owning activity's warningDialog, reached through holder.owner.activity, whatever
 * dialog or button raised the click.
 */
package app.listener;

import android.content.DialogInterface;

public class DeleteDialogCancelListener implements DialogInterface.OnClickListener {
    public final DevicePopupArgs holder;
    public DeleteDialogCancelListener(DevicePopupArgs holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.owner.activity.warningDialog.cancel();
    }
}
