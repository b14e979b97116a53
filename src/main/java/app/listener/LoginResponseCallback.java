/*
 * Handles the login reply for LoginActivity. It closes the loading dialog, then parses code and
 * data.rows, adding each row to loginActivity.items as a LoginInfo. With exactly one institution
 * it saves it and goes straight to MainActivity. With more, it shows a single-choice dialog whose
 * confirm button, InstitutionConfirmListener, does the same for the picked row. A code other than
 * 1 is reported as a wrong verification code.
 */
package app.listener;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;
import com.telnemex.intelligencedevicecontrol.activity.MainActivity;

import common.dialog.LoadingDialogUtils;
import common.util.HttpUtils;

import app.ble.model.LoginInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseCallback implements Callback {
    public final LoginActivity loginActivity;

    public LoginResponseCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("OKHTTP", "onFailure: " + e);
        // Failure and timeout also close the loading dialog, so the spinner does not stay up.
        loginActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtils.closeDialog(loginActivity.loadingDialog);
                Toast.makeText(loginActivity.getApplicationContext(), "登录超时", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override public void onResponse(Call call, Response response) {
        String responseText = HttpUtils.readBody(response, "OKHTTP");
        // The dialog is closed before parsing, so it goes away on every reply, including malformed
        // ones.
        loginActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtils.closeDialog(loginActivity.loadingDialog);
            }
        });
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 1) {
                try {
                    JSONObject data = jsonObject.getJSONObject("data");

                    JSONArray rows = data.getJSONArray("rows");
                    // Each row goes through its JSON string so that Gson can map it onto
                    // LoginInfo.
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject institutionObject = rows.getJSONObject(i);
                        String json = institutionObject.toString();
                        LoginInfo bean = new Gson().fromJson(json, LoginInfo.class);
                        loginActivity.items.add(bean);
                    }
                    // The branch follows data.total, not rows.length(): total 1 uses items.get(0),
                    // and total 3 lists every entry in items.
                    if (data.getInt("total") == 1) {
                        LoginInfo.setLoginInfoBean(loginActivity, loginActivity.items.get(0));
                        MainActivity.start(loginActivity);
                        loginActivity.finish();
                    } else if (data.getInt("total") > 1) {
                        // Names are copied in items order, so a dialog index equals the items
                        // index that InstitutionConfirmListener reads.
                        final String[] institutionNames = new String[loginActivity.items.size()];
                        for (int i = 0; i < loginActivity.items.size(); i++) {
                            institutionNames[i] = loginActivity.items.get(i).getInstitutionName();
                        }
                        loginActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Resetting to 0 matches the preselected first item, so confirming
                                // without a tap picks the first institution.
                                loginActivity.selectedInstitution = 0;
                                AlertDialog alertDialog = new AlertDialog.Builder(loginActivity)
                                        .setTitle("请选择您要登录的机构")
                                        .setSingleChoiceItems(institutionNames, loginActivity.selectedInstitution, new LoginChoiceListener(loginActivity))
                                        .setPositiveButton("确认", new InstitutionConfirmListener(loginActivity)).create();
                                // The dialog cannot be cancelled, so the user leaves it only by
                                // confirming a choice.
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                                Log.e("LoginActivity", "showInstitutionDialog: alertDialog.show()");
                            }
                        });
                    } else {
                        // A total of 0 or below is only logged; the user stays on the login screen
                        // with no message.
                        Log.e("OKHTTP", "total验证出现错误，total=" + data.getInt("total"));
                    }
                } catch (Exception e) {
                    // Any error in the data block, such as missing rows or total, is only logged.
                    Log.e("OKHTTP", "数据转换出现错误" + e);
                }
            } else {
                loginActivity.runOnUiThread(new Runnable() {
                    @Override  public void run() {
                        Toast.makeText(loginActivity.getApplicationContext(), "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
                        // Re-enabling login and clearing the code field lets the user enter a new
                        // code.
                        loginActivity.mLogin.setEnabled(true);
                        loginActivity.mEditCode.setText("");
                    }
                });
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or lacks code or msg, ends here with a generic
            // login-failed toast.
            HttpUtils.logException(e, "onResponse: ", "TAG");
            loginActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(loginActivity.getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
