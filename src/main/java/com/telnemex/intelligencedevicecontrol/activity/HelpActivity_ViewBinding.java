/*
 * Routes taps on HelpActivity's two rows and close image to onViewClicked. It binds no fields,
 * only click handlers, and keeps each view so unbind can remove its listener. ButterKnife.bind in
 * onCreate creates it, and unbind may run only once.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.intelligencedevicecontrol.R;

public class HelpActivity_ViewBinding implements Unbinder {
  public HelpActivity target;

  /**
   * The three views with listeners, held only so unbind can detach them.
   */
  public View addView;
  public View directionsView;
  public View closeView;

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from source, with the quoted method name in the
    // message.
    view = Utils.findRequiredView(source, R.id.help_add_rl, "method 'onViewClicked'");
    addView = view;
    // The debouncing listener drops taps that come before it re-enables, so a double tap opens a
    // child screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_directions_rl, "method 'onViewClicked'");
    directionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_close_img, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed so the views no longer reference the activity.
    addView.setOnClickListener(null);
    addView = null;
    directionsView.setOnClickListener(null);
    directionsView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
