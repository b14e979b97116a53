/*
 * Binds ContactsActivity's grid and empty-state text into the activity and sends close and add
 * clicks to its onViewClicked. unbind clears those fields and listeners and can be called only
 * once.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.utils.MyGridView;

public class ContactsActivity_ViewBinding implements Unbinder {
  public ContactsActivity target;

  public View closeButtonView;

  public View addButtonView;

  public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
    this.target = target;

    View view;
    // A missing or differently typed view throws here, with the quoted field name in the message,
    // before ButterKnife.bind returns to onCreate.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.contacts_grid_view, "field 'mGridView'", MyGridView.class);
    target.noInfoTv = Utils.findRequiredViewAsType(source, R.id.no_info_tv, "field 'noInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contacts_close_button, "method 'onViewClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_button, "method 'onViewClicked'");
    addButtonView = view;
    // Both buttons share one handler, and onViewClicked picks the action from the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactsActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.noInfoTv = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
