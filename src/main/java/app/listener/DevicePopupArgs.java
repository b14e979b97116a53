/*
 * Holds the context of one popup: the ConnectActivity listener that opened it, the list position
 * of the chosen device and the popup itself. DeleteDeviceListener reads owner and position from
 * it.
 */
package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivityActionListener;
import com.telnemex.intelligencedevicecontrol.utils.MyPopup;

public class DevicePopupArgs implements MyPopup.DeviceCallback {

    public final ConnectActivityActionListener owner;
    public final int position;
    public final MyPopup popup;

    public DevicePopupArgs(ConnectActivityActionListener owner, int position, MyPopup popup) {
        this.owner = owner;
        this.position = position;
        this.popup = popup;
    }
}
