/*
 * Runnable that shows one of two toasts, chosen by the success flag: uploaded to the SOS alarm
 * platform, or failed with a hint to check the network. It takes the activity from the callback's
 * outer object.
 */
package app.listener;

import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.activity.MainActivity.ServiceListener.ServiceCallbackImpl;

public class SosUploadToast implements Runnable {
    public final ServiceCallbackImpl callback;
    public final boolean success;

    public SosUploadToast(ServiceCallbackImpl callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        if (this.success) {
            Toast.makeText(this.callback.outer.activity, "已为您上传至SOS报警平台", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.callback.outer.activity, "上传至SOS报警平台失败，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }
}
