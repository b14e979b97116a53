/*
 * Shows the installed app version as a "V"-prefixed label and handles three buttons. Close
 * finishes the screen. The privacy and user agreement buttons both open PrivacyActivity, each with
 * a different integer argument.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnemex.intelligencedevicecontrol.R;

public class AboutActivity extends AppCompatActivity {


    /**
     * Passed as the flags argument to getPackageInfo, which asks for no extra package details.
     */
    public static final int ZERO = 0;
    @BindView(R.id.version)
    public TextView version;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        String versionNameString = "";

            try {
                // If the package lookup fails, versionNameString stays empty and the label reads
                // just "V". For versionName 1.2.0 it reads "V1.2.0".
                versionNameString = this.getPackageManager().getPackageInfo(this.getPackageName(), ZERO).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            version.setText("V"+versionNameString);
    }


    @OnClick({R.id.close_button, R.id.privacy_button, R.id.userAgreement_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                finish();
                break;

            case R.id.privacy_button:
                // PrivacyActivity receives 2 here and 1 for the user agreement button. What each
                // value means is decided there.
                PrivacyActivity.start(this, 2);
                break;

            case R.id.userAgreement_button:
                PrivacyActivity.start(this, 1);
                break;
            default:
                break;
        }
    }
}
