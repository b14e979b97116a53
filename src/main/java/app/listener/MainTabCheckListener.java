/*
 * Reacts to the main screen's bottom tab selection. The connect tab opens ConnectActivity instead
 * of a fragment, the home tab shows the home fragment, and the mine tab creates the mine fragment
 * on first use and then shows it. Fragment switching goes through the activity's showFragment,
 * whose second argument is true only the first time a new fragment is shown.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;
import com.telnemex.intelligencedevicecontrol.fragment.MineFragment;

public class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final MainActivity activity;

    public MainTabCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_connect:
                // Without location permission, only a toast is shown and no screen opens.
                if (!activity.locationPermissionGranted) {
                    Toast.makeText(activity, "权限已禁用，请手动启用权限", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Checking home first moves the selection back to the home tab, which
                    // re-enters this listener and shows the home fragment, before ConnectActivity
                    // starts on top of it.
                    activity.mRadioGroup.check(R.id.rb_home);
                    Context context = activity;

                    Intent intent = new Intent(context, ConnectActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                break;
            case R.id.rb_home:
                activity.showFragment(activity.homeFragment, false);
                break;
            case R.id.rb_mine:
                if (activity.mineFragment == null) {
                    activity.mineFragment = new MineFragment();
                    activity.fragments.add(activity.mineFragment);  // 将创建好的fragment添加到集合中
                    activity.showFragment(activity.mineFragment, true);
                }else {
                    activity.showFragment(activity.mineFragment, false);
                }
                break;
            default:
                break;
        }
    }
}
