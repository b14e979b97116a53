package app.listener;

import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.activity.MainActivity.ServiceListener.ServiceCallbackImpl;

public class SosUploadToast implements Runnable {
    public final ServiceCallbackImpl activity;
    public final boolean success;

    public SosUploadToast(ServiceCallbackImpl arg, boolean arg2) {
        this.activity = arg;
        this.success = arg2;
    }

    @Override
    public void run() {
        if (this.success) {
            Toast.makeText(this.activity.outer.activity, "已为您上传至SOS报警平台", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity.outer.activity, "上传至SOS报警平台失败，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }
}
