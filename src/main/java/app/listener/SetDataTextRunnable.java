/*
 * Runnable that puts its text into MainActivity's dataTv, reached through the ServiceCallbackImpl
 * holder. It touches a view, so it has to run on the UI thread.
 */
package app.listener;

import com.telnemex.intelligencedevicecontrol.activity.MainActivity;

public class SetDataTextRunnable implements Runnable {
    public final MainActivity.ServiceListener.ServiceCallbackImpl holder;
    public final String text;
    public SetDataTextRunnable(MainActivity.ServiceListener.ServiceCallbackImpl holder, String text) {
        this.holder = holder;
        this.text = text;
    }
    @Override
    public void run() {
        this.holder.outer.activity.dataTv.setText(this.text);
    }
}
