/*
 * Shows the signed-in user's name, ID number, sex, age and marital status from the locally stored
 * UserInfo, lets each be changed through a dialog, and posts the values to the server as JSON.
 * onCreate copies the stored values into fields and TextViews, and onViewClicked sends each tapped
 * row to a dialog or an action. showEditDialog handles ID and age entry and submits as soon as the
 * user confirms. submitUserInfo reads name, ID, sex and marital status back from the TextViews but
 * takes age from the field, so a dialog must update the label or the field before submitting.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.app.AlertDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telnemex.intelligencedevicecontrol.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.listener.CancelAccountListener;
import app.listener.DialogDismissListener;
import app.listener.DismissClickListener;
import app.listener.DismissDialogListener;
import app.listener.LogoutClickListener;
import app.listener.MaleSelectListener;
import app.listener.MaritalMarriedClickListener;
import app.listener.MaritalSingleClickListener;
import app.listener.PersonalDataEditListener;
import app.listener.SexFemaleClickListener;
import app.ble.model.LoginInfo;
import app.ble.model.UserInfo;

import common.util.HttpUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PersonalDataActivity extends AppCompatActivity {


    /**
     * Current form values, starting as "" so later setText calls and JSON building never see null;
     * sex and maritalStatus hold the codes "1" or "0", not the shown labels.
     */
    public String userName = "";
    public String idCard = "";
    /**
     * Age 0 (defaultValue) means "no age known"; onCreate shows it as a blank label, while
     * submitUserInfo still sends it as 0.
     */
    public Integer age = defaultValue;
    public String sex = "";
    public String maritalStatus = "";
    /**
     * Loaded in onCreate; submitUserInfo reads its user id, so it cannot run before onCreate.
     */
    public UserInfo userInfo;
    public static final int defaultValue = 0;

    /**
     * Filled by ButterKnife.bind and cleared by the binding's unbind; these labels are also what
     * submitUserInfo reads back, so they act as the form's state.
     */
    @BindView(R.id.sex_tv)
    public TextView sexTv;
    @BindView(R.id.name_tv)
    public TextView nameTv;
    @BindView(R.id.card_tv)
    public TextView cardTv;
    @BindView(R.id.age_tv)
    public TextView ageTv;
    @BindView(R.id.marital_tv)
    public TextView maritalTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // Must follow setContentView, because the binding looks up the views in the content view,
        // and the TextViews are used immediately below.
        ButterKnife.bind(this);

        //获取本地用户信息
        userInfo = UserInfo.getUserInfoBean(this);
        // Null stored values keep the "" defaults, so the labels show empty text instead of
        // failing.
        if (userInfo.getUserName() != null) {
            userName = userInfo.getUserName();
        }
        if (userInfo.getIdCode() != null) {
            idCard = userInfo.getIdCode();
        }
        if (userInfo.getSex() != null) {
            sex = userInfo.getSex();
            // Code "1" shows 男 (male) and "0" shows 女 (female); any other code, such as "2",
            // blanks the label while the field keeps "2".
            if (sex.equals("1")) {
                sexTv.setText("男");
            } else if (sex.equals("0")) {
                sexTv.setText("女");
            } else {
                sexTv.setText("");
            }
        } else {
            sexTv.setText("");
        }
        if (userInfo.getMaritalStatus() != null) {
            maritalStatus = userInfo.getMaritalStatus();
            // Code "1" shows 已婚 (married) and "0" shows 未婚 (single); any other code leaves
            // maritalTv as it is.
            if (maritalStatus.equals("1")) {
                maritalTv.setText("已婚");
            } else if (maritalStatus.equals("0")) {
                maritalTv.setText("未婚");
            }
        } else {
            maritalTv.setText("");
        }
        // A stored age of 0 is treated like a missing one: for example, 67 shows "67", but 0 or
        // null shows a blank label and resets the field to 0.
        if (userInfo.getAge() != null && userInfo.getAge() != defaultValue) {
            age = userInfo.getAge();
            ageTv.setText("" + age);
        } else {
            age = defaultValue;
            ageTv.setText("");
        }
        nameTv.setText(userName);
        cardTv.setText(idCard);
    }

    /**
     * A single handler serves all nine clickable views wired by PersonalDataActivity_ViewBinding;
     * the switch picks the action by view id.
     */
    @OnClick({R.id.iv_personal_setting_back, R.id.sex_ll, R.id.age_ll, R.id.name_ll, R.id.card_ll, R.id.marital_ll, R.id.save_btn, R.id.cancel_account_btn, R.id.logout_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_personal_setting_back:
                // Leaves without submitting, so edits that were not confirmed or saved are not
                // sent.
                finish();
                break;

            case R.id.save_btn:
                submitUserInfo();
                break;

            case R.id.sex_ll:
                // The sex picker is a bottom-anchored dialog; each option listener receives this
                // activity and the dialog it belongs to.
                final Dialog dialogSex = new Dialog(this, R.style.dialog);
                LinearLayout layoutSex = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_sex, null);
                layoutSex.findViewById(R.id.tv_sex_male).setOnClickListener(new MaleSelectListener(this, dialogSex));
                layoutSex.findViewById(R.id.tv_sex_female).setOnClickListener(new SexFemaleClickListener(this, dialogSex));
                dialogSex.setContentView(layoutSex);
                Window dialogWindow = dialogSex.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                params.x = 0;
                params.y = 0;
                // Full screen width, with x and y at 0, so the dialog spans the bottom edge.
                params.width = this.getResources().getDisplayMetrics().widthPixels;
                // A measure spec of 0 is UNSPECIFIED for both axes, so the measured height is the
                // layout's natural height, and the window is sized to fit its content.
                layoutSex.measure(0, 0);
                params.height = layoutSex.getMeasuredHeight();
                params.alpha = 9f;
                dialogWindow.setAttributes(params);
                dialogSex.show();
                break;

            case R.id.marital_ll:
                final Dialog dialogMaritalStatus = new Dialog(this, R.style.dialog);
                LinearLayout msLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_marital_status, null);
                msLayout.findViewById(R.id.tv_marital_married).setOnClickListener(new MaritalMarriedClickListener(this, dialogMaritalStatus));
                msLayout.findViewById(R.id.tv_marital_single).setOnClickListener(new MaritalSingleClickListener(this, dialogMaritalStatus));
                dialogMaritalStatus.setContentView(msLayout);
                // dialogWindow and params were declared in the sex_ll case; switch cases share one
                // scope, so this case must assign them before reading them.
                dialogWindow = dialogMaritalStatus.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                params = dialogWindow.getAttributes();
                params.x = 0;
                params.y = 0;
                params.width = this.getResources().getDisplayMetrics().widthPixels;
                msLayout.measure(0, 0);
                params.height = msLayout.getMeasuredHeight();
                params.alpha = 9f;
                dialogWindow.setAttributes(params);
                dialogMaritalStatus.show();
                break;

            case R.id.name_ll:
                // Name editing uses its own layout and PersonalDataEditListener with the key
                // "name", unlike the ID and age paths, which go through showEditDialog.
                final Dialog dialogName = new Dialog(this, R.style.dialog);
                RelativeLayout nameLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_personal_data_edit, null);
                EditText nameEdit = nameLayout.findViewById(R.id.et_personal_data_edit_content);
                TextView titleName = nameLayout.findViewById(R.id.tv_personal_data_edit_title);
                TextView hintEditName = nameLayout.findViewById(R.id.et_personal_data_edit_hint);
                hintEditName.setText("");
                titleName.setText("请填写姓名");
                nameLayout.findViewById(R.id.tv_personal_data_edit_confirm).setOnClickListener(new PersonalDataEditListener(this, "name", nameEdit, dialogName));
                nameLayout.findViewById(R.id.tv_personal_data_edit_cancel).setOnClickListener(new DialogDismissListener(this, dialogName));
                dialogName.setContentView(nameLayout);
                dialogWindow = dialogName.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                params = dialogWindow.getAttributes();
                // 90% of screen width by 40% of screen height; on a 1080×2340 screen that is
                // 972×936 pixels.
                params.width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.9);
                params.height = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.4);
                params.alpha = 9f;
                dialogWindow.setAttributes(params);
                dialogName.show();
                break;
            case R.id.card_ll:
                // ID and age share one dialog builder, which is keyed by the type string.
                showEditDialog("card");
                break;
            case R.id.age_ll:
                showEditDialog("age");
                break;
            case R.id.logout_btn:
                // Asks for confirmation before logging out; the positive and negative buttons get
                // separate listeners, each holding this activity.
                AlertDialog.Builder logoutBuilder = new AlertDialog.Builder(PersonalDataActivity.this);
                logoutBuilder.setTitle("提示");
                logoutBuilder.setMessage("您确定要退出登录吗？");
                logoutBuilder.setPositiveButton("确定",new LogoutClickListener(this)).setNegativeButton("取消",new DismissClickListener(this));
                logoutBuilder.show();
                break;
            case R.id.cancel_account_btn:
                // Same pattern as logout, but with different positive and negative listeners for
                // account cancellation.
                AlertDialog.Builder cancelBuilder = new AlertDialog.Builder(PersonalDataActivity.this);
                cancelBuilder.setTitle("警告");
                cancelBuilder.setMessage("您确定要注销您的账号吗？此操作不可撤销！");
                cancelBuilder.setPositiveButton("确定",new CancelAccountListener(this)).setNegativeButton("取消",new DismissDialogListener(this));
                cancelBuilder.show();
                break;
        }
    }

    /**
     * Builds a centered edit dialog for type "card" or "age". On confirm it stores the text,
     * updates the label, closes the dialog and submits straight away, so no separate save tap is
     * needed. Any other type gets an untitled dialog whose confirm only closes and submits.
     */
    public final void showEditDialog(String type) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        RelativeLayout cardLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_personal_data_edit_editble, null);
        final EditText contentEditText = cardLayout.findViewById(R.id.et_personal_data_editble_content);
        TextView titleText = cardLayout.findViewById(R.id.tv_personal_data_editble_title);
        TextView hintText = cardLayout.findViewById(R.id.et_personal_data_editble_hint);
        hintText.setText("");
        switch (type) {
            case "card":
                titleText.setText("请填写身份证号码");
                break;
            case "age":
                titleText.setText("请填写年龄");
                break;
            default:
                break;
        }

        // Captures type and contentEditText from the enclosing call; each dialog instance applies
        // only its own type.
        cardLayout.findViewById(R.id.tv_personal_data_editble_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case "card":
                        // The text is taken as typed, so confirming an empty box clears the ID
                        // label, and the blank is then submitted.
                        idCard = contentEditText.getText().toString();
                        cardTv.setText(idCard);
                        break;
                    case "age":
                        String ageText = contentEditText.getText().toString();
                        // Empty input keeps the previous age. Text that is not a whole number is
                        // refused and the dialog stays open.
                        if (!ageText.equals("")) {
                            try {
                                // Integer.parseInt accepts a leading sign, so "+70" gives 70;
                                // digits beyond the int range throw and end up in the catch.
                                age = Integer.parseInt(ageText);
                            } catch (NumberFormatException e) {
                                Toast.makeText(PersonalDataActivity.this, "请输入正确的年龄", Toast.LENGTH_SHORT).show();
                                // Returning skips dismiss and submit, so the user can correct the
                                // value in the same dialog.
                                return;
                            }
                            ageTv.setText("" + age);
                        }
                        break;
                }
                // Closes before submitting; the network call runs asynchronously and does not
                // reopen or update the dialog.
                dialog.dismiss();
                submitUserInfo();
            }
        });
        // Cancel only closes the dialog; fields and labels keep their previous values.
        cardLayout.findViewById(R.id.tv_personal_data_editble_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(cardLayout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Same 90%×40% sizing as the name dialog.
        params.width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.9);
        params.height = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.4);
        params.alpha = 9f;
        dialogWindow.setAttributes(params);
        dialog.show();
    }

    /**
     * Sends the current form to the server with the stored login token in a "token" header. Called
     * from the save button and from every confirmed ID or age edit.
     */
    public final void submitUserInfo() {
        String tk = LoginInfo.getLoginInfoBean(this).getToken();
        // These locals shadow the fields and are read from the labels, so what is on screen is
        // what gets sent.
        String userName = nameTv.getText().toString();
        String idCard = cardTv.getText().toString();
        // Labels map back to codes; a blank or unknown label leaves the sex field at its earlier
        // value, such as the code loaded in onCreate.
        if (sexTv.getText().toString().equals("男")) {
            sex = "1";
        } else if (sexTv.getText().toString().equals("女")) {
            sex = "0";
        }
        // Same mapping as sex, for 已婚 → "1" and 未婚 → "0".
        if (maritalTv.getText().toString().equals("已婚")) {
            maritalStatus = "1";
        } else if (maritalTv.getText().toString().equals("未婚")) {
            maritalStatus = "0";
        }

        // JSONObject.quote escapes and quotes name and ID. Sex and marital status go between
        // literal quotes, and id and age are written as bare numbers. Example:
        // {"id":12,"name":"…","idCard":"…","sex":"1","age":67,"maritalStatus":"0"}.
        String json = "{\n" +
                "    \"id\":" + userInfo.getUserId() + ",\n" +
                "    \"name\":" + JSONObject.quote(userName) + ",\n" +
                "    \"idCard\":" + JSONObject.quote(idCard) + ",\n" +
                "    \"sex\":" + "\"" + sex + "\",\n" +
                "    \"age\":" + age + ",\n" +
                "    \"maritalStatus\":" + "\"" + maritalStatus + "\"" +
                "\n}";

        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The body is the JSON string encoded as UTF-8, per the charset in the media type.
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(HttpUtils.url("https://device.example/yanglaoAndroid/user/editInfo"))
                .post(requestBody)
                .addHeader("token", tk)
                .build();
        // enqueue runs the call on an OkHttp worker thread, so both callbacks arrive off the main
        // thread and post any UI work through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast means "sending failed, please check the network"; the local
                        // values are kept either way.
                        Toast.makeText(getApplicationContext(), "发送失败，请检查网络环境", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread, because string() does blocking I/O and
                // closes the body; the reply is then only logged, and the UI does not change.
                String responseData = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("OKHTTP", responseData);
                    }
                });
            }
        });
    }
}
