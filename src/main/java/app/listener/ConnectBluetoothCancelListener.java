package app.listener;

import android.content.DialogInterface;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class ConnectBluetoothCancelListener implements DialogInterface.OnClickListener {
    public final ConnectActivity activity;
    public ConnectBluetoothCancelListener(ConnectActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.rebindDialog.cancel();
    }
}
