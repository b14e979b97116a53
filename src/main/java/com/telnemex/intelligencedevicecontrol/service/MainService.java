/*
 * Background service that owns the long-lived helpers: speech, Baidu location, the WebSocket and
 * the callbacks of the connected cane. Screens bind through LocalBinder and set a UiCallback to
 * receive results. onCreate builds and starts everything, and onDestroy stops it. Location fixes
 * update location and address, which the SOS report and the weather query read later.
 * setupBleCallbacks takes over a connected, handshaken cane and records its index in currentIndex,
 * which the report and a lost link depend on.
 */
package com.telnemex.intelligencedevicecontrol.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.io.IOException;

import app.ble.model.BleConnection;
import app.ble.model.ConnectionHolder;
import app.ble.model.LoginInfo;
import app.service.bridge.ServiceCallbackAdapter;
import app.service.bridge.ServiceEventHandler;
import app.speech.SpeechHelper;
import app.util.ByteUtils;
import app.websocket.WebSocketClient;
import common.util.HttpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台服务：语音播报、定位、天气、SOS报警上传、接管已连接手杖的回调、WebSocket
 */
public class MainService extends Service {

    public class LocalBinder extends Binder {
        public MainService getService() {
            // Returns the running service itself, so a client bound in the same process calls its
            // methods directly.
            return MainService.this;
        }
    }

    /**
     * 服务回调主界面（在子线程中调用）
     */
    public interface UiCallback {
        void onMessageReceived(String message);

        void onDataText(String text);

        void onToast(String text);

        void onSosUpload(boolean success);

        void onLocationReceived(BDLocation location);
    }

    public final LocalBinder binder = new LocalBinder();
    public UiCallback uiCallback;
    public SpeechHelper speechHelper;
    public LocationClient locationClient;
    /**
     * 用户要求定位：下一次定位结果播报出来
     */
    public boolean locating = false;
    public BDLocation location;
    /**
     * Empty rather than null until the first fix, so the spoken text and the report never contain
     * null.
     */
    public String address = "";
    /**
     * 当前连接的设备在ConnectionHolder中的下标，-1为无
     */
    public int currentIndex = -1;
    public WebSocketClient webSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        speechHelper = new SpeechHelper(this, new ServiceEventHandler(this));
        webSocket = new WebSocketClient(new ServiceCallbackAdapter(this));
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Every fix is kept, so weather and SOS use the latest position even when no one
                // asked for it.
                location = bdLocation;
                address = bdLocation.getAddrStr() == null ? "" : bdLocation.getAddrStr();
                if (uiCallback != null) {
                    uiCallback.onLocationReceived(bdLocation);
                }
                // The flag is cleared before speaking, so only the first fix after a request is
                // announced.
                if (locating) {
                    locating = false;
                    String text = "您当前的位置是" + address;
                    playSpeech(text);
                    if (uiCallback != null) {
                        uiCallback.onMessageReceived(text);
                    }
                }
            }
        });
        // Starts the location updates; each result arrives in the listener above.
        locationClient.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Location stops first and speech last; stopWebSocket also turns off retries, so no
        // reconnect is scheduled after the service is gone.
        locationClient.stop();
        stopWebSocket();
        speechHelper.release();
        super.onDestroy();
    }

    public void playSpeech(String text) {
        Log.e("MainService", "playSpeech: " + text);
        speechHelper.speak(text);
    }

    /**
     * 接管已连接并握手完成的设备的回调，记下其下标
     */
    public void setupBleCallbacks() {
        // Reset first, so the index stays -1 when no connection qualifies.
        currentIndex = -1;
        for (int i = 0; i < ConnectionHolder.instance.connections.size(); i++) {
            final BleConnection connection = ConnectionHolder.instance.connections.get(i);
            if (!connection.connected || !connection.handshakeOk) {
                continue;
            }
            // Every connected, handshaken entry is taken over, and when several qualify,
            // currentIndex and the equipment code end at the last one. For connections [A ready, B
            // not connected, C ready] the index ends at 2 and the code comes from C's MAC.
            currentIndex = i;
            webSocket.equipmentCode = ByteUtils.toEquipmentCode(connection.mac);
            connection.callback = new BleConnection.Callback() {
                @Override
                public void onConnected() {
                }

                @Override
                public void onNotificationsEnabled() {
                }

                @Override
                public void onReady() {
                }

                @Override
                public void onDataReceived(byte[] data) {
                    Log.e("MainService", "onDataReceived: " + ByteUtils.bytesToHex(data));
                }

                @Override
                public void onServicesDiscovered() {
                }

                @Override
                public void onError() {
                }

                @Override
                public void onConnectionLost() {
                    // A lost link clears the connected flag that sendData checks, resets the
                    // index, and stops the socket so it doesn't retry for a cane that is gone.
                    connection.connected = false;
                    currentIndex = -1;
                    stopWebSocket();
                }
            };
        }
    }

    public void sendData(byte[] data, int index) {
        BleConnection connection = ConnectionHolder.instance.connections.get(index);
        // The write needs the gatt and characteristic stored by GattCallbackHandler and a live
        // link; otherwise the data is dropped without notice. index must be within
        // ConnectionHolder's list.
        if (connection.characteristic != null && connection.gatt != null && connection.connected) {
            connection.characteristic.setValue(data);
            connection.gatt.writeCharacteristic(connection.characteristic);
        }
    }

    public void stopWebSocket() {
        // reconnect is cleared before close, so the failure callback and any pending retry in
        // WebSocketClient see it turned off.
        webSocket.reconnect = false;
        webSocket.close();
    }

    /**
     * 上传报警到平台，结果由主界面提示
     *
     * @param type 报警类型（2：手机一键呼救）
     */
    public void reportToServer(int type) {
        String json;
        try {
            JSONObject jsonObject = new JSONObject();
            // currentIndex must point at a connection, as setupBleCallbacks leaves it; the
            // equipment code comes from that connection's MAC.
            jsonObject.put("equipmentCode", ByteUtils.toEquipmentCode(ConnectionHolder.instance.connections.get(currentIndex).mac));
            jsonObject.put("alarmType", type);
            jsonObject.put("address", address);
            // Before the first fix, latitude and longitude are sent as 0.
            jsonObject.put("latitude", location == null ? 0 : location.getLatitude());
            jsonObject.put("longitude", location == null ? 0 : location.getLongitude());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        OkHttpClient okHttpClient = HttpUtils.createClient("reportToServer: ", json, "MainService");
        Request request = new Request.Builder()
                .url(HttpUtils.url("https://device.example/yanglaoAndroid/equipment/alarm/report"))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .addHeader("token", LoginInfo.getLoginInfoBean(this).getToken())
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("MainService", "reportToServer: " + e);
                if (uiCallback != null) {
                    uiCallback.onSosUpload(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean success = false;
                try {
                    // Success only when the body parses and code is 1; anything else, including a
                    // parse error, is reported as false.
                    success = new JSONObject(HttpUtils.readBody(response, "MainService")).getInt("code") == 1;
                } catch (JSONException e) {
                    HttpUtils.logException(e, "reportToServer: ", "MainService");
                }
                if (uiCallback != null) {
                    uiCallback.onSosUpload(success);
                }
            }
        });
    }

    /**
     * 查询当前位置的天气，播报并显示
     */
    public void queryWeather() {
        // With no fix yet there are no coordinates for the query, so the user is told to wait
        // instead.
        if (location == null) {
            playSpeech("正在定位，请稍后再查询天气");
            return;
        }
        Request request = new Request.Builder()
                .url(HttpUtils.url("https://device.example/yanglaoAndroid/weather/now?latitude=" + location.getLatitude()
                        + "&longitude=" + location.getLongitude()))
                .method("GET", null)
                .addHeader("token", LoginInfo.getLoginInfoBean(this).getToken())
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("MainService", "queryWeather: " + e);
                if (uiCallback != null) {
                    uiCallback.onToast("天气查询失败，请检查网络连接");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(HttpUtils.readBody(response, "MainService"));
                    // A msg other than the success text is shown to the user exactly as the server
                    // sent it.
                    if (!jsonObject.getString("msg").equals("成功")) {
                        if (uiCallback != null) {
                            uiCallback.onToast(jsonObject.getString("msg"));
                        }
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    // One reply gives two texts, a short one for display and a sentence to speak;
                    // weather Sunny with temperature 25 displays as Sunny 25℃.
                    String weather = data.getString("weather") + " " + data.getString("temperature") + "℃";
                    String text = data.getString("city") + "今天" + data.getString("weather") + "，气温"
                            + data.getString("temperature") + "度";
                    playSpeech(text);
                    if (uiCallback != null) {
                        uiCallback.onMessageReceived(text);
                        uiCallback.onDataText(weather);
                    }
                } catch (JSONException e) {
                    HttpUtils.logException(e, "queryWeather: ", "MainService");
                }
            }
        });
    }
}
