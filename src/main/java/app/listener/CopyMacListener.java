/*
 * Dialog button handler that copies a device MAC string to the system clipboard, reports success
 * or failure in a toast, and then cancels the alertDialog held by the ConnectActivity it was built
 * with.
 */
package app.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

public class CopyMacListener implements DialogInterface.OnClickListener {

    public final ConnectActivity activity;
    public final String mac;

    public CopyMacListener(ConnectActivity activity, String mac) {

        this.activity = activity;
        this.mac = mac;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardManager clipboardManager;
        ClipData mClipData;
        boolean isSuccess = false;
        // Any exception while getting the clipboard service or setting the clip, including a null
        // service, leaves isSuccess false, so the failure toast is shown instead of the app
        // crashing.
        try {
            clipboardManager = (ClipboardManager) activity.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            mClipData = ClipData.newPlainText("Label", mac);
            clipboardManager.setPrimaryClip(mClipData);
            isSuccess = true;
        } catch (Exception ignored) {
        }
        if (isSuccess) {
            Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "复制失败", Toast.LENGTH_SHORT).show();
        }
        activity.alertDialog.cancel();
    }
}
