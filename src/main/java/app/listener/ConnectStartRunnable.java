/*
 * Runnable that calls startConnectTimeout() on the connect activity it holds; the scan callback
 * posts it through runOnUiThread.
 */
package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class ConnectStartRunnable implements Runnable {
    public final ConnectActivity activity;

    public ConnectStartRunnable(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    public void run() {
        this.activity.startConnectTimeout();
    }
}
