/*
 * CountDownTimer that ends a BLE scan for ConnectActivity; onTick does nothing. onFinish stops the
 * LE scan when the adapter is present and enabled, then resets the activity's scan state. If
 * scanRunning is then false, it tells the user by toast and speech that no device was found.
 */
package app.listener;

import android.bluetooth.BluetoothAdapter;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class ScanTimeoutTimer extends CountDownTimer {
    public final ConnectActivity activity;
    public ScanTimeoutTimer(ConnectActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
    @Override
    public void onFinish() {
        if (activity.bluetoothAdapter != null && activity.bluetoothAdapter.isEnabled()) {
            activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
        }
        activity.resetScanState();
        if (!activity.scanRunning) {
            Toast.makeText(activity.mainService, "未搜索到设备，请确认设备开机并重试", Toast.LENGTH_SHORT).show();
            activity.mainService.playSpeech("未搜索到设备，请确认设备开机并虫试");
        }
    }
}
