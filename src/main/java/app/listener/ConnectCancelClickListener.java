/*
 * Cancel-button handler for ConnectActivity's settings prompt; it only cancels the activity's
 * settingDialog and opens nothing.
 */
package app.listener;

import android.content.DialogInterface;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class ConnectCancelClickListener implements DialogInterface.OnClickListener {
    public final ConnectActivity activity;
    public ConnectCancelClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.settingDialog.cancel();
    }
}
