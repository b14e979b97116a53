/*
 * Forwards taps on HelpDirectionsActivity's close image to onViewClicked through a debouncing
 * listener. It keeps the view so unbind can detach it, and unbind may run only once.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.intelligencedevicecontrol.R;

public class HelpDirectionsActivity_ViewBinding implements Unbinder {
  public HelpDirectionsActivity target;

  public View closeView;

  @UiThread
  public HelpDirectionsActivity_ViewBinding(final HelpDirectionsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the close image id is missing from source.
    view = Utils.findRequiredView(source, R.id.help_directions_close_img, "method 'onViewClicked'");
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
    HelpDirectionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The first unbind clears target, so a repeat call throws.
    this.target = null;

    // Removing the listener drops the view's reference to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
