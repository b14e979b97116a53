/*
 * A three-item menu for a device row, with callback holding a DevicePopupArgs for the owning
 * activity, the row position and the popup. The position covers two lists in order,
 * ConnectionHolder's connections first and then BleConnectionRegistry's. The copy item shows the
 * device's code with a copy-to-clipboard button. The disconnect item asks for confirmation only
 * when ConnectActivity reports the device as connected. The delete item builds its own
 * confirmation dialog. Each dialog goes into its own activity field (alertDialog, promptDialog,
 * warningDialog), and every path ends by dismissing the popup.
 */
package com.telnemex.intelligencedevicecontrol.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;

import app.listener.CopyMacListener;
import app.listener.DeleteDeviceListener;
import app.listener.DeleteDialogCancelListener;
import app.listener.DevicePopupArgs;
import app.listener.DisconnectDeviceClickListener;
import app.listener.DisconnectDialogCancelListener;
import app.listener.NumberDialogCancelListener;
import app.ble.model.BleConnectionRegistry;
import app.ble.model.ConnectionHolder;
import app.util.ByteUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class MyPopup extends BasePopupWindow {
    public LinearLayout copyLayout;
    public LinearLayout disconnectLayout;
    public LinearLayout deleteLayout;

    public interface DeviceCallback {

    }

    /**
     * Must hold a DevicePopupArgs before any item is clicked; the three handlers cast it
     * unchecked.
     */
    public DeviceCallback callback;

    public MyPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    @Override
    public void onViewCreated(View contentView) {
        copyLayout = contentView.findViewById(R.id.edit_layout);
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anything other than a DevicePopupArgs throws ClassCastException here, and null
                // fails on the next access to args.
                DevicePopupArgs args = (DevicePopupArgs)callback;

                // Positions past the first list index into the second one
                String deviceMac = ByteUtils.toEquipmentCode(
                        args.position >= ConnectionHolder.instance.connections.size()
                                ? BleConnectionRegistry.instance.connections.get(args.position - ConnectionHolder.instance.connections.size()).mac
                                : ConnectionHolder.instance.connections.get(args.position).mac
                );
                // The converted code appears in the message and is also passed to CopyMacListener
                // on the negative button; the positive button's listener gets only the activity.
                args.owner.activity.alertDialog =  new AlertDialog.Builder(args.owner.activity)
                        .setMessage("\u60a8\u7684\u624b\u6756\u7f16\u53f7\u4e3a" + deviceMac)
                        .setPositiveButton("\u786e\u5b9a", new NumberDialogCancelListener(args.owner.activity))
                        .setNegativeButton("\u590d\u5236\u5230\u526a\u5207\u677f", new CopyMacListener(args.owner.activity, deviceMac))
                        .create();
                args.owner.activity.alertDialog.show();

                args.popup.dismiss();
            }
        });

        disconnectLayout = contentView.findViewById(R.id.disconnect_devices);
        disconnectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevicePopupArgs args = (DevicePopupArgs)callback;

                // The same combined position goes to ConnectActivity.isDeviceConnected; on false
                // only a short toast appears and no dialog is built.
                if (!ConnectActivity.isDeviceConnected(args.owner.activity, args.position)) {
                    Toast.makeText(args.owner.activity, "\u8bbe\u5907\u672a\u8fde\u63a5\uff0c\u65e0\u9700\u65ad\u5f00\u8fde\u63a5", Toast.LENGTH_SHORT).show();

                    // The menu closes in both branches, so this item never leaves it open.
                    args.popup.dismiss();
                } else {
                    // Kept in promptDialog, apart from the alertDialog used by the copy item; both
                    // listeners receive the whole args.
                    args.owner.activity.promptDialog = new AlertDialog.Builder(args.owner.activity)
                            .setMessage("\u662f\u5426\u65ad\u5f00\u8fde\u63a5")
                            .setPositiveButton("\u786e\u5b9a", new DisconnectDeviceClickListener(args))
                            .setNegativeButton("\u53d6\u6d88", new DisconnectDialogCancelListener(args))
                            .create();
                    args.owner.activity.promptDialog.show();

                    args.popup.dismiss();
                }
            }
        });

        // The delete item is found by the delete_contacts id, as in the other two popups.
        deleteLayout = contentView.findViewById(R.id.delete_contacts);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevicePopupArgs args = (DevicePopupArgs)callback;
                // DeleteDeviceListener and DeleteDialogCancelListener both receive the whole args.
                args.owner.activity.warningDialog = new AlertDialog.Builder(args.owner.activity)
                        .setMessage("\u662f\u5426\u5220\u9664\u6b64\u8bbe\u5907\u5e76\u89e3\u7ed1\uff0c\u5982\u8fde\u63a5\u4e2d\u5c06\u4f1a\u65ad\u5f00\u8fde\u63a5")
                        .setPositiveButton("\u786e\u5b9a", new DeleteDeviceListener(args))
                        .setNegativeButton("\u53d6\u6d88", new DeleteDialogCancelListener(args))
                        .create();
                args.owner.activity.warningDialog.show();

                // Dismissed only after warningDialog is showing, which matches the order used by
                // the other items.
                args.popup.dismiss();
            }
        });
    }

    public View onCreateContentView() {
        // The device_popup layout must contain edit_layout, disconnect_devices and
        // delete_contacts, or the lookups in onViewCreated return null.
        return createPopupById(R.layout.device_popup);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss();
    }
}
