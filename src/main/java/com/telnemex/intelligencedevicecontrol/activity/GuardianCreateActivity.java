/*
 * Lets the user fill in a guardian's details and then either add a new guardian or edit an
 * existing one, depending on the "position" intent extra. onCreate binds the views and loads the
 * login info, whose token authenticates later requests. In edit mode it also copies the guardian
 * at that index of GuardianRegistry.instance.guardians into the fields and keeps its id. clicked
 * handles three taps: back, a bottom sheet for picking sex, and submit. Submit checks the required
 * fields, builds a JSON body and posts it in the background to the add or edit endpoint.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.listener.EditGuardianCallback;
import app.listener.SaveGuardianCallback;
import app.listener.SelectFemaleClickListener;
import app.listener.SelectMaleClickListener;
import app.ble.model.GuardianInfo;
import app.ble.model.LoginInfo;
import app.ble.model.GuardianRegistry;
import app.ble.model.UserInfo;

import com.telnemex.intelligencedevicecontrol.R;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import common.util.HttpUtils;

public class GuardianCreateActivity extends AppCompatActivity{
    /**
     * Age sent when the age field is blank. onCreate also shows a stored age of 0 as an empty
     * field, so 0 round-trips as "no age".
     */
    public static final int DEFAULT_INT = 0;
    @BindView(R.id.guardian_create_name_ed)
    public EditText nameEd;
    @BindView(R.id.guardian_create_number_ed)
    public EditText numberEd;
    @BindView(R.id.guardian_create_relationship_ed)
    public EditText relationshipEd;
    @BindView(R.id.guardian_create_id_card_ed)
    public EditText idCardEd;
    @BindView(R.id.guardian_create_sex_tv)
    public TextView sexTv;
    @BindView(R.id.guardian_create_age_ed)
    public EditText ageEd;
    @BindView(R.id.guardian_create_bar)
    public TextView bar;
    /**
     * Set in onCreate. Its token becomes the "token" request header, so a submit in clicked
     * depends on onCreate having run first.
     */
    public LoginInfo loginInfo;
    /**
     * Server id of the guardian being edited. onCreate copies it from the registry entry, and the
     * edit body sends it as "id"; it stays 0 in create mode.
     */
    public int guardianId;

    /**
     * -1 means create mode. Any other value is an index into GuardianRegistry.instance.guardians
     * that picks the guardian to edit.
     */
    public int position = -1;

    /**
     * One handler for the back image, the sex label and the submit label, chosen by view id.
     */
    @OnClick({R.id.guardian_create_back_img,R.id.guardian_create_sex_tv,R.id.guardian_create_submit_tv})
    public void clicked(View view){
        switch (view.getId()){
            case R.id.guardian_create_back_img:
                finish();
                break;
            case R.id.guardian_create_sex_tv:
                // Bottom sheet built from dialog_select. Its male and female entries later get
                // listeners that receive this activity and the dialog.
                final Dialog dialog = new Dialog(this, R.style.BottomDialogStyle);
                LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select, null);
                dialog.setContentView(layout);
                //获得dialog的window窗口
                Window window = dialog.getWindow();
                //设置window窗口底部对齐
                window.setGravity(Gravity.BOTTOM);
                //获得window窗口的属性
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                //设置窗口宽度
                layoutParams.x = 0;
                layoutParams.y = 0;
                // Uses the full screen width, so the sheet spans the bottom edge.
                layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                //将属性设置给窗口
                layout.measure(0, 0);
                layoutParams.height = layout.getMeasuredHeight();

                layoutParams.alpha = 9;
                // setAttributes applies the edited position, size and alpha to the dialog window.
                window.setAttributes(layoutParams);
                dialog.show();
                // The listeners can be attached after show() because the rows already exist once
                // setContentView has inflated them into the dialog.
                layout.findViewById(R.id.dialog_select_male).setOnClickListener(new SelectMaleClickListener(this, dialog));
                layout.findViewById(R.id.dialog_select_female).setOnClickListener(new SelectFemaleClickListener(this, dialog));
                break;
            case R.id.guardian_create_submit_tv:
                String token = loginInfo.getToken();
                boolean flag;
                // Checks run in the order name, phone, relationship, and only the first empty one
                // is reported. For example, with both name and phone empty only the name toast
                // appears. ID card, sex and age are optional.
                if (nameEd.getText().length() == 0) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    flag = false;
                } else if (numberEd.getText().length() == 0) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    flag = false;
                } else if (relationshipEd.getText().length() != 0) {
                    flag = true;
                } else {
                    Toast.makeText(this, "关系不能为空", Toast.LENGTH_SHORT).show();
                    flag = false;
                }
                if (flag) {
                    String sex = "";
                    int age = DEFAULT_INT;
                    // A blank age field leaves age at DEFAULT_INT. Otherwise the text is read as a
                    // decimal int, so "72" becomes 72.
                    if (ageEd.getText() != null) {
                        if (!ageEd.getText().toString().equals("")) {
                            age = Integer.parseInt(ageEd.getText().toString());
                        }
                    }
                    // Sex is encoded from the displayed label: "男" gives "1", "女" gives "0", and
                    // any other label sends an empty string.
                    if (sexTv.getText().toString().equals("男")) {
                        sex = "1";
                    } else if (sexTv.getText().toString().equals("女")) {
                        sex = "0";
                    }
                    String json;

                    // The create body wraps one guardian object in a "guardianUsers" array.
                    // JSONObject.quote escapes the user text and adds the surrounding quotes, so a
                    // name containing a quote still produces valid JSON. sex needs no escaping
                    // because it is only ever "", "1" or "0", and age is written as a bare number.
                    if (position == -1) {
                        json = "{\n   \"guardianUsers\":[{\n   \"guardianName\":" +
                                JSONObject.quote(nameEd.getText().toString()) +
                                ",\n   \"guardianPhone\":" +
                                JSONObject.quote(numberEd.getText().toString()) +
                                ",\n   \"relationship\":" +
                                JSONObject.quote(relationshipEd.getText().toString()) +
                                ",\n   \"idCode\":" +
                                JSONObject.quote(idCardEd.getText().toString()) +
                                ",\n   \"sex\":\"" +
                                sex +
                                "\",\n   \"age\":" +
                                age +
                                "\n   }]\n}";
                    } else {
                        // The edit body is a single flat object with the same fields plus the
                        // numeric "id" taken from guardianId, with no wrapping array.
                        json = "{\n    \"id\":" + guardianId +
                                ",\n    \"guardianName\":" +
                                JSONObject.quote(nameEd.getText().toString()) +
                                ",\n    \"guardianPhone\":" +
                                JSONObject.quote(numberEd.getText().toString()) +
                                ",\n    \"relationship\":" +
                                JSONObject.quote(relationshipEd.getText().toString()) +
                                ",\n    \"idCode\":" +
                                JSONObject.quote(idCardEd.getText().toString()) +
                                ",\n    \"sex\":\"" +
                                sex +
                                "\",\n    \"age\":" +
                                age +
                                "\n}";
                    }
                    // A new client with default settings is built on every submit.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    OkHttpClient client = builder
                            .build();
                    Log.i("json: ", json);
                    Log.i("commit", json);
                    // The body is sent as JSON, encoded as UTF-8 as the media type declares.
                    RequestBody form = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    Request request;
                    // Uses the same position test as the body, so the create body always goes to
                    // the add endpoint and the edit body to the edit endpoint.
                    if (position == -1) {
                        request = new Request.Builder().url(HttpUtils.url("https://device.service.example/yanglaoAndroid/user/addGuardianInfo")).post(form).addHeader("token", token).build();
                    } else {
                        request = new Request.Builder().url(HttpUtils.url("https://device.service.example/yanglaoAndroid/user/editGuardianInfo")).post(form).addHeader("token", token).build();
                    }
                    // enqueue returns at once and runs the request on OkHttp's worker thread. The
                    // result goes to a callback that is handed this activity; nothing here waits
                    // for the reply.
                    Call call = client.newCall(request);
                    if (position == -1) {
                        call.enqueue(new SaveGuardianCallback(this));
                    } else {
                        call.enqueue(new EditGuardianCallback(this));
                    }
                }
                break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardian_create);
        ButterKnife.bind(this);
        // Without the extra the default -1 puts the screen in create mode.
        position = getIntent().getIntExtra("position", -1);
        if (position != -1) {
            // In edit mode the title bar reads "修改监护人" (modify guardian).
            bar.setText("修改监护人");
        }
        UserInfo.getUserInfoBean(this);
        loginInfo = LoginInfo.getLoginInfoBean(this);
        if (position != -1) {
            // An index at or past the end of the registry only shows an out-of-range toast and
            // leaves every field empty. For example, with 3 guardians, position 3 is rejected.
            if (position >= GuardianRegistry.instance.guardians.size()) {
                Toast.makeText(this, "超出数据范围", Toast.LENGTH_SHORT).show();
            } else {
                GuardianInfo h = GuardianRegistry.instance.guardians.get(position);
                guardianId = h.id;
                nameEd.setText(h.userName);
                numberEd.setText(h.userPhone);
                relationshipEd.setText(h.relationship);
                idCardEd.setText(h.idCode);
                // Reverses submit's encoding: "1" shows "男" and "0" shows "女". Any other code
                // leaves the sex label as laid out.
                if (h.sex.equals("1")) {
                    sexTv.setText("男");
                } else if (h.sex.equals("0")) {
                    sexTv.setText("女");
                }
                // A stored age of 0 is shown blank, so saving without touching it sends
                // DEFAULT_INT again.
                if (h.age==0) {
                    ageEd.setText("");
                } else {
                    ageEd.setText(h.age + "");
                }
            }
        }
    }
}
