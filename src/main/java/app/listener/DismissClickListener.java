/*
 * Dialog button handler that dismisses whichever dialog delivered the click. The constructor keeps
 * nothing from its activity argument.
 */
package app.listener;

import android.content.DialogInterface;

import com.telnemex.intelligencedevicecontrol.activity.PersonalDataActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(PersonalDataActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
