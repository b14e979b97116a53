/*
 * Runnable that marks the handshake as complete in the activity's status text, stops the BLE scan
 * using the activity's own scan callback and resets its scan state.
 */
package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class HandshakeDoneRunnable implements Runnable {

    public final ConnectActivity activity;

    public HandshakeDoneRunnable(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.encryptionState.setText("握手状态：已完成");
        activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
        activity.resetScanState();
    }
}
