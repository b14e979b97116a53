/*
 * Adapter action listener that only stores, in a final field, the GuardianActivity it was created
 * for.
 */
package com.telnemex.intelligencedevicecontrol.activity;

import app.adapter.GuardianAdapter;

public class GuardianListener implements GuardianAdapter.GuardianActionListener {


    public GuardianListener(GuardianActivity guardianActivity) {
        this.activity = guardianActivity;
    }
    public final GuardianActivity activity;
}
