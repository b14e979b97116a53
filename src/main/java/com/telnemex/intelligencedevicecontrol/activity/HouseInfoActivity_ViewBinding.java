package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HouseInfoActivity_ViewBinding implements Unbinder {
  public HouseInfoActivity activity;

  public View createBtnView;

  public View modifyBtnView;

  public View backBtnView;

  public HouseInfoActivity_ViewBinding(HouseInfoActivity activity, View view) {
    this.activity = activity;

    activity.locationTv = Utils.findRequiredViewAsType(view, 2131231042, "field 'locationTv'", TextView.class);
    activity.streetTv = Utils.findRequiredViewAsType(view, 2131231044, "field 'streetTv'", TextView.class);
    activity.communityTv = Utils.findRequiredViewAsType(view, 2131231038, "field 'communityTv'", TextView.class);
    activity.villageTv = Utils.findRequiredViewAsType(view, 2131231047, "field 'villageTv'", TextView.class);
    activity.buildTv = Utils.findRequiredViewAsType(view, 2131231037, "field 'buildTv'", TextView.class);
    activity.unitTv = Utils.findRequiredViewAsType(view, 2131231046, "field 'unitTv'", TextView.class);
    activity.doorTv = Utils.findRequiredViewAsType(view, 2131231040, "field 'doorTv'", TextView.class);
    activity.typeTv = Utils.findRequiredViewAsType(view, 2131231045, "field 'typeTv'", TextView.class);
    activity.areasTv = Utils.findRequiredViewAsType(view, 2131231034, "field 'areasTv'", TextView.class);
    activity.infoLl = Utils.findRequiredViewAsType(view, 2131231041, "field 'infoLl'", LinearLayout.class);
    View clickView = Utils.findRequiredView(view, 2131231039, "field 'createBtn' and method 'clicked'");
    activity.createBtn = Utils.castView(clickView, 2131231039, "field 'createBtn'", Button.class);
    createBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, 2131231043, "field 'modifyBtn' and method 'clicked'");
    activity.modifyBtn = Utils.castView(clickView, 2131231043, "field 'modifyBtn'", Button.class);
    modifyBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, 2131231035, "method 'clicked'");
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

    createBtnView.setOnClickListener(null);
    createBtnView = null;
    modifyBtnView.setOnClickListener(null);
    modifyBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
