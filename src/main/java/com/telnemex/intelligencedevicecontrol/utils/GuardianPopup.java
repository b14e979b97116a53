/*
 * A two-item menu for a guardian row, whose layout comes from guardian_popup. Each click reads the
 * GuardianMenuAction in callback for the owning activity, the row position and the popup. The edit
 * item opens GuardianCreateActivity and passes the row position in the intent instead of building
 * an inline dialog. The delete item stores a confirmation AlertDialog in the activity's dialog
 * field. Each handler dismisses the menu only after its own action has started.
 */
package com.telnemex.intelligencedevicecontrol.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.activity.GuardianCreateActivity;

import app.listener.DeleteGuardianClickListener;
import app.listener.GuardianCancelClickListener;
import app.listener.GuardianMenuAction;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

/**
 * Same menu shape as ContactsPopup, for guardian rows. callback must be a GuardianMenuAction.
 */
public class GuardianPopup extends BasePopupWindow {
    public LinearLayout editLayout;
    public LinearLayout deleteLayout;

    public interface GuardianCallback{

    }
    /**
     * Both click handlers cast this to GuardianMenuAction unchecked, so null or any other type
     * throws.
     */
    public GuardianCallback callback;

    /**
     * Same construction as the other popups: the guardian_popup layout becomes the content view
     * before any handler is attached.
     */
    public GuardianPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    @Override
    public void onViewCreated(View contentView) {
        editLayout = contentView.findViewById(R.id.edit_layout);
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuardianMenuAction callback = (GuardianMenuAction)GuardianPopup.this.callback;
                // The owner's activity is the Context both for building the Intent and for
                // starting it.
                Context context = callback.owner.activity;
                int position = callback.position;
                Intent intent = new Intent(context, GuardianCreateActivity.class);
                // Only the int index goes into the intent, under the key "position"; no guardian
                // fields are copied into it.
                intent.putExtra("position", position);
                context.startActivity(intent);
                // Dismissal runs after startActivity, through the popup held by the action rather
                // than this.
                callback.popup.dismiss();
            }
        });

        // This layout also uses the id delete_contacts for its delete item.
        deleteLayout = contentView.findViewById(R.id.delete_contacts);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuardianMenuAction callback = (GuardianMenuAction)GuardianPopup.this.callback;
                // Overwrites the activity's dialog field. Both buttons get the whole holder.
                callback.owner.activity.dialog = new AlertDialog.Builder(callback.owner.activity)
                        .setMessage("\u662f\u5426\u5220\u9664\u6b64\u76d1\u62a4\u4eba")
                        .setPositiveButton("\u786e\u5b9a", new DeleteGuardianClickListener(callback))
                        .setNegativeButton("\u53d6\u6d88", new GuardianCancelClickListener(callback))
                        .create();
                callback.owner.activity.dialog.show();
                callback.popup.dismiss();
            }
        });
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.guardian_popup);
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Scales in from the centre; the dismiss animation below is its reverse.
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss();
    }
}
