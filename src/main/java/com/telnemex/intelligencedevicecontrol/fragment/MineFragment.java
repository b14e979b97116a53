/*
 * Shows the account page: onCreateView inflates and binds the layout, onResume reloads the stored
 * user and login data, and onViewClicked turns a tapped row into an activity launch or a toast.
 * onResume sets the phone text and shows or hides the guardian and house rows based on the
 * register type. The bound view fields are filled only by ButterKnife.bind in onCreateView, so
 * onResume and onViewClicked rely on that having run first. loginInfo and userInfo are replaced
 * every time the fragment resumes.
 */
package com.telnemex.intelligencedevicecontrol.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.activity.AboutActivity;
import com.telnemex.intelligencedevicecontrol.activity.GuardianActivity;
import com.telnemex.intelligencedevicecontrol.activity.HelpActivity;
import com.telnemex.intelligencedevicecontrol.activity.HouseInfoActivity;
import com.telnemex.intelligencedevicecontrol.activity.PersonalDataActivity;
import com.telnemex.intelligencedevicecontrol.activity.SettingActivity;
import com.telnemex.intelligencedevicecontrol.utils.MyApplication;

import app.ble.model.LoginInfo;
import app.ble.model.UserInfo;

public class MineFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind from the inflated layout; these stay null until onCreateView has
     * run.
     */
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.guardian_rl)
    public RelativeLayout guardianRl;
    @BindView(R.id.house_rl)
    public RelativeLayout houseRl;
    /**
     * Reloaded from MyApplication.appContext on every onResume, so they hold the latest stored
     * values rather than those present when the fragment was created.
     */
    public LoginInfo loginInfo;
    public UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because a fragment created without setArguments has a null Bundle.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must happen after inflation and before the view is returned, because onResume
        // dereferences tvPhone, guardianRl and houseRl.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfo = UserInfo.getUserInfoBean(MyApplication.appContext);
        loginInfo = LoginInfo.getLoginInfoBean(MyApplication.appContext);
        // Register type "1" shows both rows and "0" hides both; any other value leaves their
        // visibility as it already was.
        if (loginInfo.getRegisterType().equals("1")) {
            guardianRl.setVisibility(View.VISIBLE);
            houseRl.setVisibility(View.VISIBLE);
        } else  if (loginInfo.getRegisterType().equals("0")) {
            guardianRl.setVisibility(View.GONE);
            houseRl.setVisibility(View.GONE);
        }


        // The phone text is set again on each resume, so a value stored while another activity was
        // on top appears when this fragment returns.
        tvPhone.setText(userInfo.getUserPhone());
    }

    @OnClick({R.id.setting_rl, R.id.help_rl,R.id.about_rl, R.id.score_rl, R.id.clickable_rl, R.id.personal_data_rl, R.id.guardian_rl,R.id.house_rl})
    public void onViewClicked(View view) {
        // Each activity case starts its screen from the fragment's current Context. clickable_rl
        // is registered for clicks but matches no case, so a click on it does nothing.
        switch (view.getId()) {
            case R.id.personal_data_rl: {
                Context context = getContext();
                context.startActivity(new Intent(context, PersonalDataActivity.class));
                break;
            }
            case R.id.house_rl: {
                Context context = getContext();
                context.startActivity(new Intent(context, HouseInfoActivity.class));
                break;
            }
            case R.id.guardian_rl: {
                Context context = getContext();
                context.startActivity(new Intent(context, GuardianActivity.class));
                break;
            }
            case R.id.help_rl: {
                Context context = getContext();
                context.startActivity(new Intent(context, HelpActivity.class));
                break;
            }
            // score_rl opens no screen; it only shows a short toast with fixed text.
            case R.id.score_rl:
                Toast.makeText(getContext(), "去评分", Toast.LENGTH_SHORT).show();
                break;
            case R.id.about_rl: {
                Context context = getContext();
                context.startActivity(new Intent(context, AboutActivity.class));
                break;
            }
            case R.id.setting_rl: {
                Context context = getContext();
                context.startActivity(new Intent(context, SettingActivity.class));
                break;
            }
        }
    }
}
