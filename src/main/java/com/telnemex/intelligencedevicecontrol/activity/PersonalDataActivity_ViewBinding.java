/*
 * Wires PersonalDataActivity's views for ButterKnife. The constructor copies five TextViews into
 * the activity's fields and gives nine clickable views a debouncing listener that forwards to
 * onViewClicked. unbind undoes both steps. ButterKnife.bind(activity) builds this object with the
 * activity's content view as source, so the views must already be inflated.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;
import android.widget.TextView;

import com.telnemex.intelligencedevicecontrol.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalDataActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are active; unbind sets it to null to mark them as cleared.
     */
    public PersonalDataActivity target;

    /**
     * Each clickable view is kept only so unbind can detach its listener later.
     */
    public View backView;
    public View sexView;
    public View ageView;
    public View nameView;
    public View cardView;
    public View maritalView;
    public View saveView;
    public View cancelAccountView;
    public View logoutView;

    /**
     * Every lookup throws if the id is absent from source; the description strings name the field
     * or method in that error message.
     */
    public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
        this.target = target;

        View view;
        // The lookup also checks that the view is a TextView before assigning it into the
        // activity.
        target.sexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sexTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.cardTv = Utils.findRequiredViewAsType(source, R.id.card_tv, "field 'cardTv'", TextView.class);
        target.ageTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'ageTv'", TextView.class);
        target.maritalTv = Utils.findRequiredViewAsType(source, R.id.marital_tv, "field 'maritalTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_personal_setting_back, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener drops rapid repeat clicks before doClick runs. All nine
        // clickable views forward to the same onViewClicked, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sex_ll, "method 'onViewClicked'");
        sexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.age_ll, "method 'onViewClicked'");
        ageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.name_ll, "method 'onViewClicked'");
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.card_ll, "method 'onViewClicked'");
        cardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.marital_ll, "method 'onViewClicked'");
        maritalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_btn, "method 'onViewClicked'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_account_btn, "method 'onViewClicked'");
        cancelAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onViewClicked'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Reverses the constructor's wiring; a second call throws because target is already null.
     */
    @Override
    public void unbind() {
        PersonalDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail fast instead of touching views again.
        this.target = null;

        // Drops the activity's references to bound views so they no longer point into the old
        // hierarchy.
        target.sexTv = null;
        target.nameTv = null;
        target.cardTv = null;
        target.ageTv = null;
        target.maritalTv = null;

        // Removing each listener breaks the link from the view back to this binding and its
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        ageView.setOnClickListener(null);
        ageView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        cardView.setOnClickListener(null);
        cardView = null;
        maritalView.setOnClickListener(null);
        maritalView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        cancelAccountView.setOnClickListener(null);
        cancelAccountView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
