/*
 * Ties one guardian row to its popup menu: the GuardianListener, the row position and the
 * GuardianPopup are fixed at construction and kept as final fields.
 */
package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.GuardianListener;
import com.telnemex.intelligencedevicecontrol.utils.GuardianPopup;

public class GuardianMenuAction implements GuardianPopup.GuardianCallback {
    public final GuardianListener owner;
    public final int position;
    public final GuardianPopup popup;

    public GuardianMenuAction(GuardianListener listener, int position, GuardianPopup guardianPopup) {
        this.owner = listener;
        this.position = position;
        this.popup = guardianPopup;
    }
}
