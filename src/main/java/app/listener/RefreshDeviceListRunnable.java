/*
 * Wraps ConnectActivity.refreshDeviceList in a Runnable, so the refresh can be handed to anything
 * that runs one.
 */
package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class RefreshDeviceListRunnable implements Runnable {
    public final ConnectActivity activity;
    public RefreshDeviceListRunnable(ConnectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.refreshDeviceList();
    }
}
