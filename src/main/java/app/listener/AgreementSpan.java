/*
 * Clickable span for the login screen's agreement text: a tap opens PrivacyActivity with argument
 * 1, and updateDrawState draws the link without an underline.
 */
package app.listener;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;
import com.telnemex.intelligencedevicecontrol.activity.PrivacyActivity;

public class  AgreementSpan extends ClickableSpan {
    public final LoginActivity activity;
    public AgreementSpan(LoginActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View widget) {
        // Argument 1 selects this span's page; PolicySpan passes 2 for its own text.
        PrivacyActivity.start(activity, 1);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 设置超链接文本的下划线
        ds.setUnderlineText(false);
    }
}
