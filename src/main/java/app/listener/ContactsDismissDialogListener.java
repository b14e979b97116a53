/*
 * Click listener that dismisses the dialog passed to its constructor each time the view it is set
 * on is clicked.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.ContactsActivity;

public class ContactsDismissDialogListener implements View.OnClickListener {
    /**
     * The dialog closed by every click, fixed at construction.
     */
    public final Dialog dialog;

    public ContactsDismissDialogListener(ContactsActivity contactsActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
