package app.listener;

import android.content.DialogInterface;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class DialogCancelListener2 implements DialogInterface.OnClickListener {
    public final ConnectActivity activity;

    public DialogCancelListener2(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.cancel();
    }
}
