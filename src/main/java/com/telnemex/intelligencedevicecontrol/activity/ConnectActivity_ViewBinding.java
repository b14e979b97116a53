/*
 * Binds ConnectActivity's layout. Eleven view fields are looked up and assigned straight into the
 * activity. Three views (the device hint layout, the scan button and the back button) get click
 * listeners that all forward to the single target.onViewClicked, which must tell them apart by
 * view id. unbind reverses all of this in one pass: it nulls every activity field, detaches each
 * listener, and throws if called again.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.utils.MyGridView;

public class ConnectActivity_ViewBinding implements Unbinder {
  public ConnectActivity target;

  public View deviceHintLayoutView;

  public View scanButtonView;

  public View backButtonView;

  public ConnectActivity_ViewBinding(final ConnectActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the field when the id is absent or the
    // view has another type. A layout change that drops or retypes a view therefore surfaces here
    // rather than later as a null.
    target.btState = Utils.findRequiredViewAsType(source, R.id.bt_state, "field 'btState'", TextView.class);
    target.bleState = Utils.findRequiredViewAsType(source, R.id.ble_state, "field 'bleState'", TextView.class);
    target.encryptionState = Utils.findRequiredViewAsType(source, R.id.encryption_state, "field 'encryptionState'", TextView.class);
    target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
    target.deviceScanTv = Utils.findRequiredViewAsType(source, R.id.device_scan_tv, "field 'deviceScanTv'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", MyGridView.class);
    target.deviceTv = Utils.findRequiredViewAsType(source, R.id.device_tv, "field 'deviceTv'", TextView.class);
    // The device hint layout is both a field and a click target. It is fetched as a plain View
    // first, then cast to LinearLayout for the field, while the uncast reference is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.device_hint_layout, "field 'deviceHintLayout' and method 'onViewClicked'");
    target.deviceHintLayout = Utils.castView(view, R.id.device_hint_layout, "field 'deviceHintLayout'", LinearLayout.class);
    deviceHintLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any bound
    // view is still pending, so rapid taps do not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scanningLayout = Utils.findRequiredViewAsType(source, R.id.scanning_layout, "field 'scanningLayout'", LinearLayout.class);
    target.scanningIcon = Utils.findRequiredViewAsType(source, R.id.scanning_icon, "field 'scanningIcon'", ImageView.class);
    target.scanTv = Utils.findRequiredViewAsType(source, R.id.scan_tv, "field 'scanTv'", TextView.class);
    // The scan and back buttons are only click targets, so no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.scan_button, "method 'onViewClicked'");
    scanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btState = null;
    target.bleState = null;
    target.encryptionState = null;
    target.logTv = null;
    target.deviceScanTv = null;
    target.mGridView = null;
    target.deviceTv = null;
    target.deviceHintLayout = null;
    target.scanningLayout = null;
    target.scanningIcon = null;
    target.scanTv = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold a path
    // back to the activity.
    deviceHintLayoutView.setOnClickListener(null);
    deviceHintLayoutView = null;
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
