/*
 * Binds the house-information screen to its layout. The constructor looks up nine text views, a
 * linear layout and two buttons from the root view and stores them in the activity's fields. It
 * then sends clicks on the create, modify and back views to the activity's single clicked method.
 * Those three views are also kept here so that unbind can detach their listeners, and unbind may
 * run only once.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.intelligencedevicecontrol.R;

public class HouseInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a second call.
   */
  public HouseInfoActivity activity;

  public View createBtnView;

  public View modifyBtnView;

  public View backBtnView;

  /**
   * Each required lookup throws an exception naming the quoted field or method when the id is
   * absent or has the wrong type, so a layout missing one of these ids fails here instead of
   * leaving a null field.
   */
  public HouseInfoActivity_ViewBinding(HouseInfoActivity activity, View view) {
    this.activity = activity;

    activity.locationTv = Utils.findRequiredViewAsType(view, R.id.house_info_location_tv, "field 'locationTv'", TextView.class);
    activity.streetTv = Utils.findRequiredViewAsType(view, R.id.house_info_street_tv, "field 'streetTv'", TextView.class);
    activity.communityTv = Utils.findRequiredViewAsType(view, R.id.house_info_community_tv, "field 'communityTv'", TextView.class);
    activity.villageTv = Utils.findRequiredViewAsType(view, R.id.house_info_village_tv, "field 'villageTv'", TextView.class);
    activity.buildTv = Utils.findRequiredViewAsType(view, R.id.house_info_build_tv, "field 'buildTv'", TextView.class);
    activity.unitTv = Utils.findRequiredViewAsType(view, R.id.house_info_unit_tv, "field 'unitTv'", TextView.class);
    activity.doorTv = Utils.findRequiredViewAsType(view, R.id.house_info_door_tv, "field 'doorTv'", TextView.class);
    activity.typeTv = Utils.findRequiredViewAsType(view, R.id.house_info_type_tv, "field 'typeTv'", TextView.class);
    activity.areasTv = Utils.findRequiredViewAsType(view, R.id.house_info_areas_tv, "field 'areasTv'", TextView.class);
    activity.infoLl = Utils.findRequiredViewAsType(view, R.id.house_info_ll, "field 'infoLl'", LinearLayout.class);
    View clickView = Utils.findRequiredView(view, R.id.house_create_btn, "field 'createBtn' and method 'clicked'");
    activity.createBtn = Utils.castView(clickView, R.id.house_create_btn, "field 'createBtn'", Button.class);
    createBtnView = clickView;
    // All three listeners share activity.clicked, which must tell the views apart by id. The
    // debouncing base class drops further clicks on any debounced view until a main-thread post
    // re-enables them.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.house_modify_btn, "field 'modifyBtn' and method 'clicked'");
    activity.modifyBtn = Utils.castView(clickView, R.id.house_modify_btn, "field 'modifyBtn'", Button.class);
    modifyBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clicked(v);
      }
    });
    // The back view is wired for clicks only; no activity field receives it.
    clickView = Utils.findRequiredView(view, R.id.house_info_back_ib, "method 'clicked'");
    backBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HouseInfoActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.locationTv = null;
    activity.streetTv = null;
    activity.communityTv = null;
    activity.villageTv = null;
    activity.buildTv = null;
    activity.unitTv = null;
    activity.doorTv = null;
    activity.typeTv = null;
    activity.areasTv = null;
    activity.infoLl = null;
    activity.createBtn = null;
    activity.modifyBtn = null;

    // Each anonymous listener holds the activity passed to the constructor, so removing the
    // listeners is what stops the views from referencing the activity.
    createBtnView.setOnClickListener(null);
    createBtnView = null;
    modifyBtnView.setOnClickListener(null);
    modifyBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
