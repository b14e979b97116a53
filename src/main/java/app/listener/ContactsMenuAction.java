/*
 * Carries the context of one contact-menu action: the owning ContactsListener, the list position
 * of the chosen contact, and the popup. ContactDeleteListener and ContactsCancelListener read
 * owner.activity and position from it.
 */
package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.ContactsListener;
import com.telnemex.intelligencedevicecontrol.utils.ContactsPopup;
import com.telnemex.intelligencedevicecontrol.utils.ContactsPopup.ContactsCallback;

public class ContactsMenuAction implements ContactsCallback{

    public final ContactsListener owner;
    public final int position;
    public final ContactsPopup popup;

    public ContactsMenuAction(ContactsListener owner, int position, ContactsPopup popup) {
        this.owner = owner;
        this.position = position;
        this.popup = popup;
    }

}
