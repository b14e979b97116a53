/*
 * Connects HouseEditActivity's annotated fields and click handler to the views of the inflated
 * layout, and later undoes that connection. The constructor finds each view by id and stores it in
 * the activity's field. For clickable views it also attaches a listener that forwards to clicked,
 * and keeps the view here so the listener can be removed later. unbind clears the activity's
 * fields and those listeners, and it may be called only once.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.intelligencedevicecontrol.R;

public class HouseEditActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks a binding that has already been
     * undone.
     */
    public HouseEditActivity target;

    /**
     * Kept only so that unbind can remove the click listeners; the close and save views have no
     * field on the activity.
     */
    public View provinceView;
    public View cityView;
    public View districtView;
    public View streetView;
    public View typeView;
    public View closeView;
    public View saveView;

    public HouseEditActivity_ViewBinding(HouseEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from the layout,
        // so a layout change that drops a view is caught at bind time.
        view = Utils.findRequiredView(source, R.id.edit_house_province_tv, "field 'provinceTv' and method 'clicked'");
        target.provinceTv = Utils.castView(view, R.id.edit_house_province_tv, "field 'provinceTv'", TextView.class);
        provinceView = view;
        // DebouncingOnClickListener filters rapid repeat clicks; every clickable view ends up in
        // target.clicked, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_house_city_tv, "field 'cityTv' and method 'clicked'");
        target.cityTv = Utils.castView(view, R.id.edit_house_city_tv, "field 'cityTv'", TextView.class);
        cityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_house_area_tv, "field 'districtTv' and method 'clicked'");
        target.districtTv = Utils.castView(view, R.id.edit_house_area_tv, "field 'districtTv'", TextView.class);
        districtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_house_street_tv, "field 'streetTv' and method 'clicked'");
        target.streetTv = Utils.castView(view, R.id.edit_house_street_tv, "field 'streetTv'", TextView.class);
        streetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clicked(v);
            }
        });
        // The text inputs are bound without listeners, so no view needs to be stored for them.
        target.communityEd = Utils.findRequiredViewAsType(source, R.id.edit_house_community_ed, "field 'communityEd'", EditText.class);
        target.villageEd = Utils.findRequiredViewAsType(source, R.id.edit_house_village_ed, "field 'villageEd'", EditText.class);
        target.buildEd = Utils.findRequiredViewAsType(source, R.id.edit_house_build_ed, "field 'buildEd'", EditText.class);
        target.unitEd = Utils.findRequiredViewAsType(source, R.id.edit_house_unit_ed, "field 'unitEd'", EditText.class);
        target.doorEd = Utils.findRequiredViewAsType(source, R.id.edit_house_door_ed, "field 'doorEd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.edit_house_type_tv, "field 'typeTv' and method 'clicked'");
        target.typeTv = Utils.castView(view, R.id.edit_house_type_tv, "field 'typeTv'", TextView.class);
        typeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clicked(v);
            }
        });
        target.areasEd = Utils.findRequiredViewAsType(source, R.id.edit_house_areas_ed, "field 'areasEd'", EditText.class);
        // The close icon and the save button are only click targets; no field on the activity
        // receives them.
        view = Utils.findRequiredView(source, R.id.edit_house_close_iv, "method 'clicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_house_save_tv, "method 'clicked'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        HouseEditActivity target = this.target;
        // A second call throws here instead of failing later on views that have already been set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.provinceTv = null;
        target.cityTv = null;
        target.districtTv = null;
        target.streetTv = null;
        target.communityEd = null;
        target.villageEd = null;
        target.buildEd = null;
        target.unitEd = null;
        target.doorEd = null;
        target.typeTv = null;
        target.areasEd = null;

        // Detaching the listeners drops the references they hold back to the activity.
        provinceView.setOnClickListener(null);
        provinceView = null;
        cityView.setOnClickListener(null);
        cityView = null;
        districtView.setOnClickListener(null);
        districtView = null;
        streetView.setOnClickListener(null);
        streetView = null;
        typeView.setOnClickListener(null);
        typeView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
