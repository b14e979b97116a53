// Stands in for the smart walking cane (a Bluetooth device), under Robolectric's shadow Bluetooth: it advertises as
// "SH-BLE-ZNSZ", serves the GATT service the app's GattHelper names, answers the handshake (AA 01 R_d CS after the
// notification descriptor is written, then AA 02 (5*R_d+7*R_p) CS after the phone's reply), records what the phone
// writes, and has a classic (audio) side named "SH-BT-ZNSZ". Radio events reach the app through the main looper.
package stub.cane;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class Cane {
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    /** When set, the proof frame carries a wrong check code. */
    public boolean badCheckCode;
    /** When set, R_d of the challenges to come (else each is random). */
    public Integer nextChallenge;
    /** R_d of the last challenge, and R_p as recovered from the phone's reply (null until one came). */
    public int challenge;
    public Integer phoneRandom;
    /** What each frame the phone wrote meant: "reply <R_p>", "number <digits>", "command <hex>", "bad frame <hex>". */
    public final List<String> decoded = new ArrayList<>();

    private final Handler radio = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic characteristic;
    private boolean awaitingReply;

    public Cane(String mac) {
        device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName("SH-BLE-ZNSZ");
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** One advertisement, heard by every LE scan running on the phone. */
    public void advertise() {
        byte[] name = "SH-BLE-ZNSZ".getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[name.length + 2];
        record[0] = (byte) (name.length + 1);
        record[1] = 0x09;
        System.arraycopy(name, 0, record, 2, name.length);
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, record);
        }
    }

    /** The cane's audio side, bonded with the phone and connected. */
    public void connectAudio() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice audio = ShadowBluetoothDevice.newInstance(device.getAddress());
        shadowOf(audio).setName("SH-BT-ZNSZ");
        shadowOf(audio).setConnected(true);
        Set<BluetoothDevice> bonded = new LinkedHashSet<>(adapter.getBondedDevices());
        bonded.add(audio);
        shadowOf(adapter).setBondedDevices(bonded);
    }

    /** The last emergency number the phone wrote, or null. */
    public String number() {
        String number = null;
        for (String entry : decoded) {
            if (entry.startsWith("number ")) {
                number = entry.substring(7);
            }
        }
        return number;
    }

    public boolean linked() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt link = shadowOf(newGatt);
        phone = link.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(characteristic);
        link.setGattCallback(new Listener());
        radio.post(() -> link.notifyConnection(device.getAddress()));
    }

    /** Sits between the shadow link and the phone's callback, to see the phone's writes. */
    private final class Listener extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(g, descriptor, status);
            if (CCCD.equals(descriptor.getUuid())
                    && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                challenge = nextChallenge != null ? nextChallenge : 1 + new SecureRandom().nextInt(99999);
                awaitingReply = true;
                send(0x01, challenge);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic written, int status) {
            byte[] frame = written.getValue().clone();
            phone.onCharacteristicWrite(g, written, status);
            received(frame);
        }
    }

    private void received(byte[] frame) {
        if (frame.length < 3 || frame[0] != (byte) 0xAA || frame[frame.length - 1] != sum(frame, frame.length - 1)) {
            decoded.add("bad frame " + hex(frame));
        } else if (awaitingReply && frame.length == 6) {
            awaitingReply = false;
            phoneRandom = 1 - readInt(frame, 1);
            decoded.add("reply " + phoneRandom);
            send(0x02, 5 * challenge + 7 * phoneRandom + (badCheckCode ? 1 : 0));
        } else if (frame[1] == 0x02) {
            decoded.add("number " + new String(frame, 2, frame.length - 3, StandardCharsets.US_ASCII));
        } else {
            decoded.add("command " + hex(Arrays.copyOfRange(frame, 1, frame.length - 1)));
        }
    }

    /** Notifies the phone of the frame AA command value(4) CS. */
    private void send(int command, int value) {
        byte[] frame = {(byte) 0xAA, (byte) command, (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value, 0};
        frame[6] = sum(frame, 6);
        radio.post(() -> {
            characteristic.setValue(frame);
            phone.onCharacteristicChanged(gatt, characteristic, frame);
        });
    }

    private static byte sum(byte[] frame, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += frame[i];
        }
        return (byte) sum;
    }

    private static int readInt(byte[] frame, int at) {
        return (frame[at] & 0xFF) << 24 | (frame[at + 1] & 0xFF) << 16 | (frame[at + 2] & 0xFF) << 8 | frame[at + 3] & 0xFF;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
