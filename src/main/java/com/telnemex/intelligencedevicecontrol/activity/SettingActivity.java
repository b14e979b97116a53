/*
 * Settings screen in which each row is handled in onViewClicked, reached through
 * SettingActivity_ViewBinding. Back closes the screen and the personal data row opens
 * PersonalDataActivity. The update and cache rows only show a toast.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telnemex.intelligencedevicecontrol.R;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class SettingActivity extends AppCompatActivity {
    public static final int defaultValue = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView so the binding can find the clickable rows in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_setting_back, R.id.personal_data_ll, R.id.app_update_ll, R.id.bell_notify_ll})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.iv_setting_back:
                finish();
                break;

            case R.id.personal_data_ll:
                // Opened on top of this screen, so back from personal data returns here.
                Intent intent = new Intent(SettingActivity.this, PersonalDataActivity.class);
                startActivity(intent);
                break;

            case R.id.app_update_ll:
                // Shows "check for updates" as a toast only; nothing else runs.
                Toast.makeText(this, "检查更新", Toast.LENGTH_SHORT).show();
                break;

            case R.id.bell_notify_ll:
                // Shows "clear cache" as a toast only; no files or data are touched.
                Toast.makeText(this, "清理缓存", Toast.LENGTH_SHORT).show();
                break;
        }
    }


}
