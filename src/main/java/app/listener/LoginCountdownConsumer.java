/*
 * RxJava consumer that turns each countdown tick into the label of the get-code view, keeping that
 * view disabled and gray while it counts.
 */
package app.listener;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;

import io.reactivex.functions.Consumer;

public class LoginCountdownConsumer implements Consumer<Long> {
    public final LoginActivity activity;

    public LoginCountdownConsumer(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void accept(Long l) {
        TextView getCodeView = this.activity.mTvGetCode;
        if (getCodeView != null) {
            getCodeView.setEnabled(false);
            this.activity.mTvGetCode.setTextColor(ContextCompat.getColor(this.activity, R.color.gray0));
            // The label shows 60 minus the tick, e.g. tick 0 gives 60 and tick 59 gives 1; a null
            // view skips the tick.
            this.activity.mTvGetCode.setText("" + (60L - l) + "秒后重发");
        }
    }
}
