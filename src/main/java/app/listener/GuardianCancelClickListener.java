/*
 * Cancel-button handler of the guardian menu prompt; it closes GuardianActivity's dialog and sends
 * no request.
 */
package app.listener;

import android.content.DialogInterface;

public class GuardianCancelClickListener implements DialogInterface.OnClickListener {
    public final GuardianMenuAction holder;
    public GuardianCancelClickListener(GuardianMenuAction holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.owner.activity.dialog.cancel();
    }
}
