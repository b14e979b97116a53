/*
 * Clickable span for the login screen's policy text: a tap opens PrivacyActivity with argument 2,
 * the counterpart of AgreementSpan's 1.
 */
package app.listener;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;
import com.telnemex.intelligencedevicecontrol.activity.PrivacyActivity;

public class PolicySpan extends ClickableSpan {
    public final LoginActivity activity;
    public PolicySpan(LoginActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View widget) {
        PrivacyActivity.start(activity, 2);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Removes the default link underline while the span stays clickable.
        ds.setUnderlineText(false);
    }
}
