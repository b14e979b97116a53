/*
 * Runs the phone-and-code login screen. updateGetCodeButton and updateLoginButton enable the two
 * buttons only when the inputs look complete. The get-code click posts the phone number to the
 * verification-code endpoint and starts a one-second countdown, and the login click posts phone
 * and code as JSON to the login endpoint. Text changes, network replies and countdown events go to
 * listener objects that receive this activity. While the stored privacy flag is not "true", a
 * non-cancelable privacy dialog with agree and disagree buttons covers the screen.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.utils.MyApplication;

import common.dialog.LoadingDialogUtils;
import common.util.HttpUtils;

import app.ble.model.LoginInfo;
import app.listener.AgreementSpan;
import app.listener.CodeTextWatcher;
import app.listener.CountdownResetRunnable;
import app.listener.DismissAndFinishListener;
import app.listener.LoginCountdownConsumer;
import app.listener.LoginResponseCallback;
import app.listener.PhoneTextWatcher;
import app.listener.PolicySpan;
import app.listener.PrivacyAgreeListener;
import app.listener.SendCodeCallback;
import app.util.PreferenceHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    public static final int INITIAL_STATE = 0;
    @BindView(R.id.edit_phone)
    public EditText mEditPhone;
    @BindView(R.id.edit_code)
    public EditText mEditCode;
    @BindView(R.id.btn_login)
    public Button mLogin;
    @BindView(R.id.btn_get_code)
    public TextView mTvGetCode;

    public int selectedInstitution = INITIAL_STATE;
    /**
     * Countdown subscription started by the get-code click; onDestroy disposes it.
     */
    public Disposable disposable;

    public List<LoginInfo> items = new ArrayList<>();
    /**
     * phone and code hold the latest input: the button-state checks copy the raw text, while the
     * login click stores trimmed values.
     */
    public String phone;
    public String code;
    /**
     * Zero until the first back press, so the first press always falls outside the two-second
     * window.
     */
    public long lastBackPressTime;
    public Dialog loadingDialog;
    /**
     * Get-code is enabled only for exactly 11 characters that are all digits and start with 1. A 1
     * followed by ten digits passes, while 10 digits, a leading 2 or any letter leaves it disabled
     * and gray. It ends by rechecking the login button, so both buttons reflect the same snapshot
     * of phone and code.
     */
    public static void updateGetCodeButton(LoginActivity activity){
        activity.phone = activity.mEditPhone.getText().toString();
        activity.code = activity.mEditCode.getText().toString();
        if (!TextUtils.isEmpty(activity.phone) && activity.phone.length() == 11
                && Pattern.compile("[0-9]*").matcher(activity.phone).matches() && activity.phone.startsWith("1")) {
            activity.mTvGetCode.setEnabled(true);
            activity.mTvGetCode.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }else {
            activity.mTvGetCode.setEnabled(false);
            activity.mTvGetCode.setTextColor(ContextCompat.getColor(activity, R.color.gray0));
        }
        activity.updateLoginButton();
    }

    /**
     * No new-task flag is added, so the context should be an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before the listener setup below, which dereferences the bound edit
        // texts.
        ButterKnife.bind(this);
        mEditPhone.addTextChangedListener(new PhoneTextWatcher(this));
        mEditCode.addTextChangedListener(new CodeTextWatcher(this));
        //隐私协议
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        // The preference singleton receives its preferences and editor here, so the privacy check
        // below reads from the spConfig file.
        preferenceHelper.preferences = MyApplication.appContext.getSharedPreferences("spConfig", Context.MODE_PRIVATE);
        preferenceHelper.editor = preferenceHelper.preferences.edit();
        // Anything other than the string "true", including a missing key, shows the privacy
        // dialog.
        String privacy = PreferenceHelper.getInstance().preferences.getString("privacy", "false");
        if (privacy != null && !privacy.equals("true")){
            Dialog dialog = new Dialog(this, R.style.dialog);
            @SuppressLint("InflateParams") RelativeLayout show = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.in_privacy, null);
            //设置不同意按钮的点击事件
            show.findViewById(R.id.btn_disagree).setOnClickListener(new DismissAndFinishListener(this, dialog));
            //设置同意按钮的点击事件
            show.findViewById(R.id.btn_agree).setOnClickListener(new PrivacyAgreeListener(this, dialog));
            TextView tv_privacy = show.findViewById(R.id.tv_privacy);
            String allStr = getResources().getString(R.string.app_privacy);
            String AgreementStr = getResources().getString(R.string.app_Agreement);
            String policyStr = getResources().getString(R.string.app_policy);
            // Both substrings must occur in app_privacy; otherwise indexOf returns -1 and the span
            // calls below reject that range.
            int AgreementLocation = allStr.indexOf(AgreementStr);
            int policyLocation = allStr.indexOf(policyStr);
            SpannableString spannableString = new SpannableString(allStr);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), AgreementLocation, AgreementLocation + AgreementStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), policyLocation, policyLocation + policyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Size 14 in density-independent pixels, because the second argument is true.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), AgreementLocation, AgreementLocation + AgreementStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), policyLocation, policyLocation + policyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            spannableString.setSpan(new AgreementSpan(this), AgreementLocation, AgreementLocation + AgreementStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new PolicySpan(this), policyLocation, policyLocation + policyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            //去除点中文字的背景色
            tv_privacy.setHighlightColor(Color.TRANSPARENT);
            //开始响应点击事件
            tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
            tv_privacy.setText(spannableString);
            // The dialog is not cancelable, so the back key cannot dismiss it and the user must
            // press one of the two buttons.
            dialog.setCancelable(false);
            dialog.setContentView(show);
            Window window = dialog.getWindow();
            //此处可以设置dialog显示的位置为居中
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is sized from the screen: on a 1080 by 2340 pixel display it is 972 wide
            // and 936 tall.
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.4);
            lp.alpha = 9f;
            window.setAttributes(lp);
            dialog.show();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its main-thread ticks and completion no longer reach this
        // destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @OnClick({R.id.btn_login, R.id.btn_get_code})

    public void clicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Hides the keyboard using the login button's window token before the request
                // starts.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mLogin.getWindowToken(), 0);

                phone = mEditPhone.getText().toString().trim();
                code = mEditCode.getText().toString().trim();
                // Kept in a field because the request completes asynchronously, after this method
                // has returned.
                loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "登录中");
                // JSONObject.quote wraps each value in quotes and escapes quote and backslash
                // characters, so typed input cannot break the JSON structure.
                String json = "{\n" +
                        "\"userPhone\": " + JSONObject.quote(phone) + ", \n" +
                        " \n" +
                        "\"tenantId\": " + 66 + ", \n" +
                        " \n" +
                        "\"code\": " + JSONObject.quote(code) + " \n" +
                        " \n" +
                        "}";
                // A new client is built on every click. enqueue returns at once, and OkHttp
                // delivers the response to LoginResponseCallback on a background thread.
                OkHttpClient client = new OkHttpClient();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(JSON, json);

                Request request = new Request.Builder()
                        .url(HttpUtils.url("https://device.example/yanglaoAndroid/user/login"))
                        .post(body)
                        .build();
                client.newCall(request).enqueue(new LoginResponseCallback(this));
                break;
            case R.id.btn_get_code:
                // Clearing the code input means the login click cannot submit a code typed before
                // this request.
                mEditCode.setText("");

                // phone here is the value last copied by the button-state checks; it is not
                // re-read from the input.
                String jsonGetCode = "{\n" +
                        "\"tenantId\": " + 66 + ", \n" +
                        " \n" +
                        "\"phone\":" + phone + "\n" +
                        " \n" +
                        "}";
                OkHttpClient clientGetCode = new OkHttpClient();
                MediaType JSONGETCODE = MediaType.parse("application/json; charset=utf-8");
                RequestBody bodyGetCode = RequestBody.create(JSONGETCODE, jsonGetCode);

                Request requestGetCode = new Request.Builder()
                        .url(HttpUtils.url("https://device.example/yanglaoAndroid/user/getVsCode"))
                        .post(bodyGetCode)
                        .build();
                clientGetCode.newCall(requestGetCode).enqueue(new SendCodeCallback(this));
                // resend countdown: one tick per second, delivered on the main thread
                disposable = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new LoginCountdownConsumer(this))
                        .doOnComplete(new CountdownResetRunnable(this))
                        .subscribe();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last one only shows a toast and restarts the
            // window, while a press within it finishes the activity. Presses at 0 and 1500 ms
            // finish; presses at 0 and 2500 ms toast twice. Returning true also skips the default
            // back handling.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Login needs exactly 11 phone characters and any non-empty code; unlike the get-code check,
     * it does not require digits or a leading 1.
     */
    public final void updateLoginButton() {
        phone = mEditPhone.getText().toString();
        code = mEditCode.getText().toString();
        if (!TextUtils.isEmpty(phone) && phone.length() == 11&&!TextUtils.isEmpty(code)) {
            mLogin.setEnabled(true);
        }else {
            mLogin.setEnabled(false);
        }
    }
}
