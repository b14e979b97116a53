/*
 * Negative-button handler of the contact dialog. It only cancels the activity's alertDialog, which
 * it reaches through the menu action's owner.
 */
package app.listener;

import android.content.DialogInterface;

public class ContactsCancelListener implements DialogInterface.OnClickListener {

    public final ContactsMenuAction holder;

    public ContactsCancelListener(ContactsMenuAction holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.owner.activity.alertDialog.cancel();
    }
}
