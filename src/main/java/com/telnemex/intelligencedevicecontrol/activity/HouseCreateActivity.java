/*
 * Only shows the activity_house_create layout. No views are bound and no taps are handled.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.telnemex.intelligencedevicecontrol.R;

public class HouseCreateActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_create);
    }
}
