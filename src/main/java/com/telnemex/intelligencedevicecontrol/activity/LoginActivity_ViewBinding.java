/*
 * Binds the login screen to its layout. The constructor fills the activity's phone and code inputs
 * and its login and get-code views, and sends clicks on both views to the activity's shared
 * clicked method through debouncing listeners. The clicked views are kept so that unbind can
 * remove their listeners, which capture the activity. unbind clears the activity reference first
 * and throws if called twice.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.intelligencedevicecontrol.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity activity;

  public View loginBtnView;

  public View getCodeView;

  public LoginActivity_ViewBinding(LoginActivity activity, View view) {
    this.activity = activity;

    activity.mEditPhone = Utils.findRequiredViewAsType(view, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    activity.mEditCode = Utils.findRequiredViewAsType(view, R.id.edit_code, "field 'mEditCode'", EditText.class);
    // The login view is found once as a plain view for the listener and then cast to Button for
    // the field; a wrong type throws an exception naming mLogin.
    View clickView = Utils.findRequiredView(view, R.id.btn_login, "field 'mLogin' and method 'clicked'");
    activity.mLogin = Utils.castView(clickView, R.id.btn_login, "field 'mLogin'", Button.class);
    loginBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.btn_get_code, "field 'mTvGetCode' and method 'clicked'");
    activity.mTvGetCode = Utils.castView(clickView, R.id.btn_get_code, "field 'mTvGetCode'", TextView.class);
    getCodeView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mEditPhone = null;
    activity.mEditCode = null;
    activity.mLogin = null;
    activity.mTvGetCode = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
  }
}
