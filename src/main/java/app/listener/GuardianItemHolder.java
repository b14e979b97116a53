package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.GuardianActivity;
import com.telnemex.intelligencedevicecontrol.utils.GuardianPopup;

public class GuardianItemHolder implements GuardianPopup.GuardianCallback {
    public final GuardianActivity.GuardianListener owner;
    public final int position;
    public final GuardianPopup popup;

    public GuardianItemHolder(GuardianActivity.GuardianListener listener, int position, GuardianPopup guardianPopup) {
        this.owner = listener;
        this.position = position;
        this.popup = guardianPopup;
    }
}
