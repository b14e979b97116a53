/*
 * Help menu screen. The two rows open the add-help and directions screens on top of this one, and
 * the close image finishes it. Taps reach onViewClicked through the listeners that
 * ButterKnife.bind sets up in onCreate.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnemex.intelligencedevicecontrol.R;

public class HelpActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
    }
    @OnClick({R.id.help_add_rl,R.id.help_directions_rl,R.id.help_close_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.help_add_rl:
                // The child screen is pushed on top, so closing it returns here.
                startActivity(new Intent(HelpActivity.this, HelpAddActivity.class));
                break;
            case R.id.help_close_img:
                // Only the close image ends this screen; the two rows leave it in place beneath
                // the child.
                finish();
                break;
            case R.id.help_directions_rl:
                startActivity(new Intent(HelpActivity.this, HelpDirectionsActivity.class));
                break;
        }
    }
}
