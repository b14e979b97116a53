/*
 * Shows the activity_help_directions page. Its close image finishes the screen, returning to the
 * one that opened it, such as HelpActivity.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnemex.intelligencedevicecontrol.R;

public class HelpDirectionsActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_directions);
        // Runs after setContentView, so the close image can be found when ButterKnife wires it to
        // onViewClicked.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.help_directions_close_img)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.help_directions_close_img:
                finish();
                break;
        }
    }
}
