/*
 * Connects MineFragment to its inflated view. The constructor looks up each required view by id,
 * sets the three typed fields on the target, and gives eight rows a debouncing click listener that
 * forwards to target.onViewClicked. The binding keeps its own references to those eight views so
 * that unbind can detach their listeners. unbind then clears both the binding's references and the
 * target's fields. It works only once, because target is set to null and a second call throws.
 */
package com.telnemex.intelligencedevicecontrol.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.intelligencedevicecontrol.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it also serves as the already-unbound flag.
   */
  public MineFragment target;

  /**
   * Raw View handles for the clickable rows, kept only so unbind can remove their listeners.
   */
  public View guardianRl;
  public View houseRl;
  public View setting;
  public View help;
  public View about;
  public View score;
  public View clickable;
  public View personalData;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if tv_phone is missing or is not a
    // TextView, so a bad layout cannot leave tvPhone null.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // guardian_rl is both a field and a click target, so it is looked up once, cast for the field,
    // stored raw here, and then given a listener.
    view = Utils.findRequiredView(source, R.id.guardian_rl, "field 'guardianRl' and method 'onViewClicked'");
    target.guardianRl = Utils.castView(view, R.id.guardian_rl, "field 'guardianRl'", RelativeLayout.class);
    guardianRl = view;
    // The anonymous listener captures target, which is why unbind must clear it, and each click is
    // routed to the fragment's single switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.house_rl, "field 'houseRl' and method 'onViewClicked'");
    target.houseRl = Utils.castView(view, R.id.house_rl, "field 'houseRl'", RelativeLayout.class);
    houseRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining rows are only click targets, so they are found without a cast and only the raw
    // View is kept.
    view = Utils.findRequiredView(source, R.id.setting_rl, "method 'onViewClicked'");
    setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_rl, "method 'onViewClicked'");
    help = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_rl, "method 'onViewClicked'");
    about = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.score_rl, "method 'onViewClicked'");
    score = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // clickable_rl gets the same forwarding listener, although onViewClicked has no case for its
    // id.
    view = Utils.findRequiredView(source, R.id.clickable_rl, "method 'onViewClicked'");
    clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_data_rl, "method 'onViewClicked'");
    personalData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local before nulling the field lets the rest of the method clear the
    // fragment's views, while any later unbind sees null and throws.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.guardianRl = null;
    target.houseRl = null;

    // Removing each listener drops that listener's hold on target, so the fragment is no longer
    // referenced through views that may outlive it.
    guardianRl.setOnClickListener(null);
    guardianRl = null;
    houseRl.setOnClickListener(null);
    houseRl = null;
    setting.setOnClickListener(null);
    setting = null;
    help.setOnClickListener(null);
    help = null;
    about.setOnClickListener(null);
    about = null;
    score.setOnClickListener(null);
    score = null;
    clickable.setOnClickListener(null);
    clickable = null;
    personalData.setOnClickListener(null);
    personalData = null;
  }
}
