/*
 * Wires SettingActivity's four clickable rows for ButterKnife. The constructor gives each a
 * debouncing listener that forwards to onViewClicked, and unbind removes them again.
 * ButterKnife.bind(activity) builds it with the content view as source, so the layout must already
 * be set. No view fields are written into the activity, only click listeners.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;

import com.telnemex.intelligencedevicecontrol.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are active; unbind nulls it to mark them cleared.
     */
    public SettingActivity target;

    /**
     * Kept only so unbind can detach each row's listener later.
     */
    public View backView;
    public View personalDataView;
    public View appUpdateView;
    public View bellNotifyView;

    /**
     * Each lookup throws if the id is missing from source; the quoted description names the bound
     * method in that error message.
     */
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_setting_back, "method 'onViewClicked'");
        backView = view;
        // Rapid repeat taps are filtered before doClick, so one tap opens one PersonalDataActivity
        // instead of several.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_data_ll, "method 'onViewClicked'");
        personalDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.app_update_ll, "method 'onViewClicked'");
        appUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bell_notify_ll, "method 'onViewClicked'");
        bellNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Detaches every listener set up in the constructor; a second call throws because target is
     * already null.
     */
    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeated unbind fails fast.
        this.target = null;

        // Removing the listeners stops the views from holding this binding and, through it, the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        personalDataView.setOnClickListener(null);
        personalDataView = null;
        appUpdateView.setOnClickListener(null);
        appUpdateView = null;
        bellNotifyView.setOnClickListener(null);
        bellNotifyView = null;
    }
}
