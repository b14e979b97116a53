package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class ConnectTaskRunnable implements Runnable {
    public final ConnectActivity activity;
    public ConnectTaskRunnable(ConnectActivity a) {
        activity = a;
    }
    @Override
    public void run() {
        activity.refreshDeviceList();
    }
}
