/*
 * Adapter action listener that only stores, in a final field, the ContactsActivity it was created
 * for.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import app.adapter.ContactsAdapter;

public class ContactsListener implements ContactsAdapter.ContactActionListener {

    public ContactsListener(ContactsActivity contactsActivity) {
        this.activity = contactsActivity;
    }
    public final ContactsActivity activity;
}
