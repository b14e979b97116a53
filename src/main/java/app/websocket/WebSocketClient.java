/*
 * Keeps one WebSocket to the server for the current equipmentCode and reconnects after failures.
 * connect replaces any earlier socket. onOpen turns on reconnecting and asks the listener to send
 * its next command, and onFailure retries after five seconds while reconnecting is on. Events from
 * a socket that is no longer the current one are ignored. Clearing reconnect before close, as
 * MainService.stopWebSocket does, stops retries.
 */
package app.websocket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import common.util.HttpUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务器的WebSocket会话：ws(s)://服务器/yanglaoAndroid/websocket/设备编号
 */
public class WebSocketClient extends WebSocketListener {

    public interface Listener {
        /**
         * 连接建立后发送下一条指令
         */
        void sendNextCommand();
    }

    public final Listener listener;
    /**
     * 连接断开后是否重连：连接建立后为true，停止时为false
     */
    public boolean reconnect;
    public String equipmentCode;
    public WebSocket webSocket;
    public final OkHttpClient client = new OkHttpClient();

    public WebSocketClient(Listener listener) {
        this.listener = listener;
    }

    /**
     * 连接（可重复调用：先关闭旧的连接）
     */
    public void connect() {
        close();
        // Only the scheme prefix changes, so an https address becomes wss and an http address
        // becomes ws.
        String url = HttpUtils.url("https://device.example/yanglaoAndroid/websocket/" + equipmentCode).replaceFirst("^http", "ws");
        Log.e("WebSocketClient", "connect: " + url);
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    public void close() {
        if (webSocket != null) {
            // 1000 is the normal-closure code; setting the field to null makes any later event
            // from this socket look stale.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    public void send(String text) {
        if (webSocket != null) {
            webSocket.send(text);
        }
    }

    public String buildMessage(String address, String equipmentCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("equipmentCode", equipmentCode);
            jsonObject.put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        if (webSocket != this.webSocket) {
            return;
        }
        // reconnect turns on only after a socket opens, so a first connect that never opens is not
        // retried.
        reconnect = true;
        listener.sendNextCommand();
    }

    @Override
    public void onFailure(final WebSocket webSocket, Throwable t, Response response) {
        Log.e("WebSocketClient", "onFailure: " + t);
        if (reconnect && webSocket == this.webSocket) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the delay ends, so a stop or a newer connect during the
                    // five seconds cancels this retry.
                    if (reconnect && webSocket == WebSocketClient.this.webSocket) {
                        connect();
                    }
                }
            }, 5000);
        }
    }
}
