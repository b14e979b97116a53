/*
 * Fills GuardianInfoActivity's six display fields from the layout and forwards back-image taps to
 * clicked through a debouncing listener. ButterKnife.bind in onCreate creates it. unbind clears
 * the fields and detaches the listener, and can be called only once.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.intelligencedevicecontrol.R;

public class GuardianInfoActivity_ViewBinding implements Unbinder {
  public GuardianInfoActivity target;

  /**
   * The only view with a listener, kept so unbind can detach it.
   */
  public View backView;

  @UiThread
  public GuardianInfoActivity_ViewBinding(final GuardianInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not in source or the view is not a TextView.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.guardian_info_name_tv, "field 'nameTv'", TextView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.guardian_info_number_tv, "field 'numberTv'", TextView.class);
    target.relationshipTv = Utils.findRequiredViewAsType(source, R.id.guardian_info_relationship_tv, "field 'relationshipTv'", TextView.class);
    target.idCardTv = Utils.findRequiredViewAsType(source, R.id.guardian_info_id_card_tv, "field 'idCardTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.guardian_info_sex_tv, "field 'sexTv'", TextView.class);
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.guardian_info_age_tv, "field 'ageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guardian_info_back_img, "method 'clicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuardianInfoActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.numberTv = null;
    target.relationshipTv = null;
    target.idCardTv = null;
    target.sexTv = null;
    target.ageTv = null;

    // Detaching the listener stops the view from holding the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
