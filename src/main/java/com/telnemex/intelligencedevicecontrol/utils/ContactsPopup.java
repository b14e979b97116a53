/*
 * A two-item menu for a contact row, whose layout comes from contacts_popup. Each click reads the
 * ContactsMenuAction stored in callback to get the owning activity, the row position and the popup
 * to close. The edit item builds a centred dialog prefilled from activity.contacts, and
 * ContactEditListener and ContactsDismissListener handle its confirm and cancel buttons. The
 * delete item puts a confirmation AlertDialog in activity.alertDialog, wired to
 * ContactDeleteListener and ContactsCancelListener. callback has to be set before either item is
 * clicked.
 */
package com.telnemex.intelligencedevicecontrol.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.activity.ContactsActivity;

import app.listener.ContactDeleteListener;
import app.listener.ContactEditListener;
import app.listener.ContactsCancelListener;
import app.listener.ContactsDismissListener;
import app.listener.ContactsMenuAction;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class ContactsPopup extends BasePopupWindow {
    public LinearLayout editLayout;
    public LinearLayout deleteLayout;

    /**
     * Empty marker type; both click handlers cast the stored value to ContactsMenuAction, so any
     * other implementation throws ClassCastException.
     */
    public interface ContactsCallback {

    }

    /**
     * Must hold a ContactsMenuAction before a click; a null value passes the cast and then fails
     * with NullPointerException on action.owner.
     */
    public ContactsCallback callback;

    public ContactsPopup(Context context) {
        super(context);
        // Installs the view from onCreateContentView, so the ids looked up in onViewCreated come
        // from the contacts_popup layout.
        setContentView(onCreateContentView());
    }

    @Override
    public void onViewCreated(View contentView) {
        editLayout = contentView.findViewById(R.id.edit_layout);
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsMenuAction action = (ContactsMenuAction) ContactsPopup.this.callback;
                ContactsActivity activity = action.owner.activity;
                int position = action.position;
                // Edit dialog prefilled with the selected contact
                Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
                // Inflated without a parent, so the root's XML size is not applied; the dialog's
                // size is set on its window further down.
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_edit_contact, null);
                EditText nameEdit = layout.findViewById(R.id.contact_edit_name);
                EditText phoneEdit = layout.findViewById(R.id.contact_edit_phone);
                // position indexes activity.contacts as it stands at click time. Only the id
                // goes to ContactEditListener; name and phone go in as the prefilled field text.
                int id = activity.contacts.get(position).id;
                String name = activity.contacts.get(position).name;
                String phone = activity.contacts.get(position).phone;
                nameEdit.setText(name);
                phoneEdit.setText(phone);
                layout.findViewById(R.id.contact_edit_confirm).setOnClickListener(new ContactEditListener(activity, nameEdit, phoneEdit, id, dialog));
                layout.findViewById(R.id.contact_edit_cancel).setOnClickListener(new ContactsDismissListener(activity, dialog));
                dialog.setContentView(layout);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Width is 90% and height 40% of the screen, truncated to int: on a 1080 by 2340
                // px display that gives 972 by 936 px.
                attributes.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
                attributes.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.4);
                attributes.alpha = 9.0F;
                window.setAttributes(attributes);
                dialog.show();
                // Closes the menu through the popup reference carried in the action, after the
                // edit dialog is already showing.
                action.popup.dismiss();
            }
        });

        deleteLayout = contentView.findViewById(R.id.delete_contacts);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsMenuAction action = (ContactsMenuAction) ContactsPopup.this.callback;
                // Replaces whatever dialog activity.alertDialog held before; both button listeners
                // get the whole action, so owner, position and popup all reach them.
                action.owner.activity.alertDialog = new AlertDialog.Builder(action.owner.activity)
                        .setMessage("\u662f\u5426\u5220\u9664\u6b64\u8054\u7cfb\u4eba")
                        .setPositiveButton("\u786e\u5b9a", new ContactDeleteListener(action))
                        .setNegativeButton("\u53d6\u6d88", new ContactsCancelListener(action))
                        .create();
                action.owner.activity.alertDialog.show();
                action.popup.dismiss();
            }
        });
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.contacts_popup);
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Shows by scaling from the centre; the dismiss animation below reverses it.
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss();
    }
}
