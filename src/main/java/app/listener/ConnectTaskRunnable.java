package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class ConnectTaskRunnable implements Runnable {
    public final ConnectActivity activity;
    public ConnectTaskRunnable(ConnectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.refreshDeviceList();
    }
}
