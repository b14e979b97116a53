/*
 * Dialog button handler that only shows a short toast saying the account cancellation request was
 * submitted; it sends no request and does not dismiss the dialog itself.
 */
package app.listener;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.activity.PersonalDataActivity;

public class CancelAccountListener implements DialogInterface.OnClickListener {
    public final PersonalDataActivity activity;

    public CancelAccountListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity,"注销账号申请已提交",Toast.LENGTH_SHORT).show();
    }
}
