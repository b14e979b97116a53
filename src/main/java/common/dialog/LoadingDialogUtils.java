/*
 * Builds a progress dialog in code, with no layout resource, and shows it at once. The caller
 * keeps the returned Dialog and passes it to closeDialog when the work ends.
 */
package common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal "loading" dialog with a message, shown while a request or a connection runs.
 */
public class LoadingDialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        // Not cancelable, so Back and outside taps leave it open; only closeDialog or a direct
        // dismiss closes it.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // A null dialog, or one already dismissed, is ignored, so calling this twice or on every
        // exit path does nothing extra.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
