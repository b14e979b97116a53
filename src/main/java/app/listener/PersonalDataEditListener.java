/*
 * Confirm handler of a personal-data edit dialog. For type "name" it copies the input into
 * activity.userName and the name label. For every type the dialog is then closed and
 * submitUserInfo called.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.telnemex.intelligencedevicecontrol.activity.PersonalDataActivity;

public class PersonalDataEditListener implements View.OnClickListener {

    public final PersonalDataActivity activity;
    public final String type;
    public final EditText input;
    public final Dialog dialog;

    public PersonalDataEditListener(PersonalDataActivity activity, String type, EditText input, Dialog dialog) {
        this.activity = activity;
        this.type = type;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any type other than "name" changes nothing before the dialog closes and the submit runs.
        switch (type) {
            case "name":
                activity.userName = input.getText().toString();
                activity.nameTv.setText(activity.userName);
                break;
        }
        dialog.dismiss();
        activity.submitUserInfo();
    }
}
