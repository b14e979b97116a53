/*
 * Runnable that shows a short toast of its text, using the MainActivity reached through the
 * ServiceCallbackImpl holder as context. Its text is held in a final field, so it can be built on
 * one thread and run later on the UI thread.
 */
package app.listener;

import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.activity.MainActivity;

public class ShowToastRunnable implements Runnable {
    public final MainActivity.ServiceListener.ServiceCallbackImpl holder;
    public final String text;
    public ShowToastRunnable(MainActivity.ServiceListener.ServiceCallbackImpl holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(this.holder.outer.activity, this.text, Toast.LENGTH_SHORT).show();
    }
}
