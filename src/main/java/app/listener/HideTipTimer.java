/*
 * Countdown that hides the main activity's showTv tip view once the given time runs out; onTick
 * does nothing, so the interval only sets how often that empty callback fires.
 */
package app.listener;

import android.os.CountDownTimer;
import android.view.View;

import com.telnemex.intelligencedevicecontrol.activity.MainActivity;

public class HideTipTimer extends CountDownTimer
{
    public final MainActivity activity;

    public HideTipTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.showTv.setVisibility(View.GONE);
    }
}
