/*
 * Removes a device picked from a popup list from every place the app keeps it: the in-memory
 * connection list it came from, its open GATT link, the device registry, the local SQLite device
 * table and the server. The server gets an asynchronous unbind request, and UnbindDeviceCallback
 * handles the reply. The ConnectActivity reached through popupArgs.owner supplies the service,
 * context and login token, and it owns the list and dialog that are refreshed and closed at the
 * end.
 */
package app.listener;

import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import app.ble.model.BleConnection;
import app.ble.model.BleConnectionRegistry;
import app.ble.model.ConnectionHolder;
import app.ble.model.DeviceRegistry;
import app.ble.model.LoginInfo;
import app.device.control.db.DeviceDbHelper;
import app.util.ByteUtils;
import common.util.HttpUtils;
import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;
import com.telnemex.intelligencedevicecontrol.service.MainService;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class DeleteDeviceListener implements DialogInterface.OnClickListener {

    public final DevicePopupArgs popupArgs;

    public DeleteDeviceListener(DevicePopupArgs popupArgs) {
        this.popupArgs = popupArgs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BleConnection connection;
        // The popup position indexes one combined list: ConnectionHolder's connections first, then
        // BleConnectionRegistry's. With 3 held connections, position 4 maps to registry index 1.
        if (popupArgs.position < ConnectionHolder.instance.connections.size()) {
            connection = ConnectionHolder.instance.connections.get(popupArgs.position);
            ConnectionHolder.instance.connections.remove(popupArgs.position);
        } else {
            connection = BleConnectionRegistry.instance.connections.get(popupArgs.position - ConnectionHolder.instance.connections.size());
            BleConnectionRegistry.instance.connections.remove(popupArgs.position - ConnectionHolder.instance.connections.size());
        }

        // The web socket is stopped on every delete, but only when the activity holds a service
        // reference.
        MainService mainService = popupArgs.owner.activity.mainService;
        if (mainService != null) {
            mainService.stopWebSocket();
        }
        BluetoothGatt gatt = connection.gatt;
        // disconnect is issued before close so the link is released before the GATT client is
        // freed.
        if (gatt != null) {
            gatt.disconnect();
            connection.gatt.close();
        }

        // The device entry is found by the connection's device object and removed only if it is
        // present.
        int index = DeviceRegistry.instance.devices.indexOf(connection.device);
        if (index != -1) {
            DeviceRegistry.instance.devices.remove(index);
        }
        DeviceDbHelper DBHelper = new DeviceDbHelper(popupArgs.owner.activity);
        SQLiteDatabase sqLiteDatabase = DBHelper.getWritableDatabase();
        String where = "mac=?";
        String[] whereArgs = {connection.mac};
        sqLiteDatabase.delete("device", where, whereArgs);
        DBHelper.close();

        ConnectActivity mainActivity = popupArgs.owner.activity;
        // The server identifies the device by an equipment code derived from its MAC, while the
        // local database row is deleted by the raw MAC.
        String deviceId = ByteUtils.toEquipmentCode(connection.mac);
        String token = LoginInfo.getLoginInfoBean(mainActivity).getToken();

        String json = "{\n        \"equipmentCode\":\"" + deviceId + "\"\n    }\n";
        OkHttpClient client = HttpUtils.createClient(" json:", json, "ConnectActivity");
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json);
        Request sendToServerRequest = new Request.Builder().url(HttpUtils.url("https://device.example/yanglaoAndroid/equipment/manage/deleteAndActive"))
                .post(body)
                .addHeader("token", token)
                .build();
        client.newCall(sendToServerRequest).enqueue(new UnbindDeviceCallback(mainActivity));

        // The list is refreshed right after the request is queued, without waiting for the
        // server's reply.
        popupArgs.owner.activity.refreshDeviceList();
        popupArgs.owner.activity.warningDialog.cancel();
    }
}
