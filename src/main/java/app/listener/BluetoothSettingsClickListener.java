/*
 * Dialog button handler for ConnectActivity that opens the system Bluetooth settings screen and
 * then cancels the activity's settingDialog.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class BluetoothSettingsClickListener implements DialogInterface.OnClickListener {
    public final ConnectActivity activity;
    public BluetoothSettingsClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        activity.startActivity(intent);
        // This closes the activity's shared settingDialog, not the dialog argument, so
        // settingDialog must already be set when this button fires.
        activity.settingDialog.cancel();
    }
}
