package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;
import com.telnemex.intelligencedevicecontrol.utils.MyPopup;

public class DevicePopupArgs implements MyPopup.DeviceCallback {

    public final ConnectActivity.DeviceOptions owner;
    public final int position;
    public final MyPopup popup;

    public DevicePopupArgs(ConnectActivity.DeviceOptions owner, int position, MyPopup popup) {
        this.owner = owner;
        this.position = position;
        this.popup = popup;
    }
}
