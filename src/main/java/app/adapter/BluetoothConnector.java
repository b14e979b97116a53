/*
 * Reports the cane's classic Bluetooth audio link to the StateListener through
 * onBluetoothConnected. initConnectedDevices asks each bonded device directly. initProxies asks
 * the A2DP profile, whose answer arrives later when its proxy binds. BluetoothStateReceiver runs
 * both again when the adapter turns on. adapter must be set before either check runs, and a null
 * listener means no report is made.
 */
package app.adapter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.util.Log;

import com.telnemex.intelligencedevicecontrol.utils.MyApplication;

import java.lang.reflect.Method;

/**
 * Classic Bluetooth (audio) state of the cane, "SH-BT-ZNSZ": tells the listener when it is connected.
 */
public class BluetoothConnector {
    public static BluetoothConnector instance = new BluetoothConnector();

    public StateListener listener;
    public BluetoothAdapter adapter;
    public BroadcastReceiver receiver;

    public interface StateListener {
        void onBluetoothSettingsNeeded();

        void onBluetoothConnected();
    }

    /**
     * Matches on a substring of the device name, so any name that contains SH-BT-ZNSZ counts; a
     * null device or a null name is never a cane.
     */
    public static boolean isCane(BluetoothDevice device) {
        return device != null && device.getName() != null && device.getName().contains("SH-BT-ZNSZ");
    }

    /**
     * Reports a bonded cane that is connected now.
     */
    public void initConnectedDevices() {
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            try {
                // isConnected is not public API on BluetoothDevice, so it is looked up and opened
                // by reflection; any failure is logged for that device and the loop goes on to the
                // next.
                Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                isConnectedMethod.setAccessible(true);
                if (isCane(device) && (boolean) isConnectedMethod.invoke(device, (Object[]) null) && listener != null) {
                    listener.onBluetoothConnected();
                    // Returns after the first match, so the listener hears at most one report per
                    // call.
                    return;
                }
            } catch (Exception e) {
                Log.e("BluetoothConnector", "initConnectedDevices: " + e);
            }
        }
    }

    /**
     * Opens the A2DP profile and reports the cane if the profile has it connected.
     */
    public void initProxies() {
        adapter.getProfileProxy(MyApplication.appContext, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                for (BluetoothDevice device : proxy.getConnectedDevices()) {
                    if (isCane(device) && listener != null) {
                        listener.onBluetoothConnected();
                        return;
                    }
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.A2DP);
    }
}
