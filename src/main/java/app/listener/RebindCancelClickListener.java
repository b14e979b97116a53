/*
 * Click handler that cancels ConnectActivity's rebindDialog; it ignores the dialog and button it
 * is given, so rebindDialog must be set.
 */
package app.listener;

import android.content.DialogInterface;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class RebindCancelClickListener implements DialogInterface.OnClickListener {
    public final ConnectActivity activity;
    public RebindCancelClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.rebindDialog.cancel();
    }
}
