/*
 * Closes the dialog it was given when the bound view is clicked. Only the dialog is kept; the
 * activity argument is not stored.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.ContactsActivity;

public class ContactsDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public ContactsDismissListener(ContactsActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
