/*
 * Runnable that only sets the activity's handshake status text to failed; because it touches a
 * view, it has to run on the UI thread.
 */
package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class HandshakeFailedRunnable implements Runnable {

    public final ConnectActivity activity;

    public HandshakeFailedRunnable(ConnectActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.encryptionState.setText("握手状态：握手失败");
    }
}
