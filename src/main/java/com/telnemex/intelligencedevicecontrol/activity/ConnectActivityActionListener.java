/*
 * Hands the ConnectActivity to the device grid adapter as its action listener, keeping only that
 * reference.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import app.adapter.ConnectAdapter;

public class ConnectActivityActionListener implements ConnectAdapter.ConnectActionListener {
    public final ConnectActivity activity;

    public ConnectActivityActionListener(ConnectActivity activity) {
        this.activity = activity;
    }
}
