/*
 * Connects MainActivity to its layout for ButterKnife. The constructor looks up each @BindView
 * view by id and stores it in the activity's field. It also gives each of the eight buttons a
 * click listener that forwards the clicked view to onViewClicked. The required-view lookups throw
 * if an id is missing from the layout. unbind reverses every step and nulls the references, so the
 * views and the activity can be released.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.intelligencedevicecontrol.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * The button views are kept only so unbind can detach their listeners later.
   */
  public View connectButton;

  public View startButton;

  public View sendButton;

  public View callAlarmButton;

  public View timeButton;

  public View stopButton;

  public View contactsButton;

  public View locateButton;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
    target.showTv = Utils.findRequiredViewAsType(source, R.id.show_tv, "field 'showTv'", TextView.class);
    target.dataTv = Utils.findRequiredViewAsType(source, R.id.data_tv, "field 'dataTv'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.mRadioGroup, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.connect_button, "method 'onViewClicked'");
    connectButton = view;
    // DebouncingOnClickListener ignores a click that arrives before its reset has run, so a rapid
    // double tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_button, "method 'onViewClicked'");
    startButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_button, "method 'onViewClicked'");
    sendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_alarm_button, "method 'onViewClicked'");
    callAlarmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_button, "method 'onViewClicked'");
    timeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_button, "method 'onViewClicked'");
    stopButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.contacts_button, "method 'onViewClicked'");
    contactsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.locate_button, "method 'onViewClicked'");
    locateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The binding can be cleared only once; a second call throws instead of failing later on the
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityTv = null;
    target.timeTv = null;
    target.rbHome = null;
    target.showTv = null;
    target.dataTv = null;
    target.mRadioGroup = null;

    // Clearing each listener drops the anonymous class that holds target, so the buttons no longer
    // keep the activity reachable.
    connectButton.setOnClickListener(null);
    connectButton = null;
    startButton.setOnClickListener(null);
    startButton = null;
    sendButton.setOnClickListener(null);
    sendButton = null;
    callAlarmButton.setOnClickListener(null);
    callAlarmButton = null;
    timeButton.setOnClickListener(null);
    timeButton = null;
    stopButton.setOnClickListener(null);
    stopButton = null;
    contactsButton.setOnClickListener(null);
    contactsButton = null;
    locateButton.setOnClickListener(null);
    locateButton = null;
  }
}
