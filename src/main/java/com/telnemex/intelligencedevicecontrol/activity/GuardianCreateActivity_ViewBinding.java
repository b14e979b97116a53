/*
 * Connects GuardianCreateActivity to its layout. The constructor finds each view by id and stores
 * it in the activity's public fields. Taps on the sex label, back image and submit label are
 * routed to clicked through debouncing listeners. ButterKnife.bind(this) in the activity's
 * onCreate creates this object, so the fields are filled only after that call. unbind reverses all
 * of it and may run only once.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.intelligencedevicecontrol.R;

public class GuardianCreateActivity_ViewBinding implements Unbinder {
  public GuardianCreateActivity target;

  /**
   * The three views that carry click listeners, kept so unbind can detach them.
   */
  public View sexView;
  public View backView;
  public View submitView;

  @UiThread
  public GuardianCreateActivity_ViewBinding(final GuardianCreateActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from source or the view has the wrong type,
    // and the quoted description appears in the error.
    target.nameEd = Utils.findRequiredViewAsType(source, R.id.guardian_create_name_ed, "field 'nameEd'", EditText.class);
    target.numberEd = Utils.findRequiredViewAsType(source, R.id.guardian_create_number_ed, "field 'numberEd'", EditText.class);
    target.relationshipEd = Utils.findRequiredViewAsType(source, R.id.guardian_create_relationship_ed, "field 'relationshipEd'", EditText.class);
    target.idCardEd = Utils.findRequiredViewAsType(source, R.id.guardian_create_id_card_ed, "field 'idCardEd'", EditText.class);
    // The sex label is both a bound field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.guardian_create_sex_tv, "field 'sexTv' and method 'clicked'");
    target.sexTv = Utils.castView(view, R.id.guardian_create_sex_tv, "field 'sexTv'", TextView.class);
    sexView = view;
    // Taps that arrive before the debouncing listener re-enables itself are dropped, so a quick
    // double tap reaches clicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    target.ageEd = Utils.findRequiredViewAsType(source, R.id.guardian_create_age_ed, "field 'ageEd'", EditText.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.guardian_create_bar, "field 'bar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guardian_create_back_img, "method 'clicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guardian_create_submit_tv, "method 'clicked'");
    submitView = view;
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
    GuardianCreateActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields and detaching the listeners removes the references
    // between the views and the activity.
    target.nameEd = null;
    target.numberEd = null;
    target.relationshipEd = null;
    target.idCardEd = null;
    target.sexTv = null;
    target.ageEd = null;
    target.bar = null;

    sexView.setOnClickListener(null);
    sexView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
