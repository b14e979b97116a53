/*
 * Shows one guardian's details without editing them. onCreate reads the "position" extra as an
 * index into GuardianRegistry.instance.guardians and copies that entry's name, phone,
 * relationship, ID code, sex and age into text views. The back image closes the screen, and
 * nothing is sent anywhere.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ble.model.GuardianInfo;
import app.ble.model.GuardianRegistry;

import com.telnemex.intelligencedevicecontrol.R;

public class GuardianInfoActivity extends AppCompatActivity{

    public static final int DEFAULT_INT = 0;
    @BindView(R.id.guardian_info_name_tv)
    public TextView nameTv;
    @BindView(R.id.guardian_info_number_tv)
    public TextView numberTv;
    @BindView(R.id.guardian_info_relationship_tv)
    public TextView relationshipTv;
    @BindView(R.id.guardian_info_id_card_tv)
    public TextView idCardTv;
    @BindView(R.id.guardian_info_sex_tv)
    public TextView sexTv;
    @BindView(R.id.guardian_info_age_tv)
    public TextView ageTv;

    /**
     * Index taken from the intent, or -1 when the extra is absent.
     */
    public int position;

    @OnClick(R.id.guardian_info_back_img)
    public void clicked(View view) {
        switch (view.getId()) {
            case R.id.guardian_info_back_img:
                finish();
                break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardian_info);
        ButterKnife.bind(this);

        position = getIntent().getIntExtra("position", -1);
        // A missing extra shows the "无此监护人" (no such guardian) toast. An index at or past the list
        // size shows the out-of-range toast instead; for example, with 2 guardians, position 2 is
        // rejected. In both cases the fields stay blank.
        if (position == -1) {
            Toast.makeText(this, "无此监护人", Toast.LENGTH_SHORT).show();
        } else {
            if (position >= GuardianRegistry.instance.guardians.size()) {
                Toast.makeText(this, "超出数据范围", Toast.LENGTH_SHORT).show();
            } else {
                GuardianInfo h = GuardianRegistry.instance.guardians.get(position);
                nameTv.setText(h.userName);
                numberTv.setText(h.userPhone);
                relationshipTv.setText(h.relationship);
                idCardTv.setText(h.idCode);
                // Sex code "1" shows "男" and "0" shows "女". Other codes leave the label unchanged.
                if (h.sex.equals("1")) {
                    sexTv.setText("男");
                } else if (h.sex.equals("0")) {
                    sexTv.setText("女");
                }
                // An age of 0 counts as unknown and is shown blank; an age such as 72 is shown as
                // "72".
                if (h.age == 0) {
                    ageTv.setText("");
                } else {
                    ageTv.setText(h.age + "");
                }
            }
        }
    }
}
