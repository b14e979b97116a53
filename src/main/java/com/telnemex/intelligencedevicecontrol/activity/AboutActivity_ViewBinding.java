/*
 * Connects AboutActivity's layout to its version field and its click handler. The constructor
 * looks up the version TextView and the three buttons, and sends every button's clicks to
 * target.onViewClicked. The button views are kept in fields only so that unbind can detach their
 * listeners. unbind may run once, and afterwards the activity's version field is null.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.intelligencedevicecontrol.R;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  public View closeButtonView;

  public View privacyButtonView;

  public View userAgreementButtonView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    // findRequiredView throws an IllegalStateException naming the quoted member when the id is not
    // in the layout, so a missing button stops binding here.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onViewClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_button, "method 'onViewClicked'");
    privacyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userAgreement_button, "method 'onViewClicked'");
    userAgreementButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    privacyButtonView.setOnClickListener(null);
    privacyButtonView = null;
    userAgreementButtonView.setOnClickListener(null);
    userAgreementButtonView = null;
  }
}
