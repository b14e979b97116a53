/*
 * Bridges WebSocket client requests to MainService by sending a message built from the service
 * address and the equipment code of the connection at the service's current index.
 */
package app.service.bridge;

import com.telnemex.intelligencedevicecontrol.service.MainService;

import app.ble.model.ConnectionHolder;
import app.util.ByteUtils;
import app.websocket.WebSocketClient;

public class ServiceCallbackAdapter implements WebSocketClient.Listener {

    public final MainService service;

    public ServiceCallbackAdapter(MainService service) {
        this.service = service;
    }

    /**
     * 用当前连接的设备名构建指令，并通过 WebSocket 发送
     */
    @Override
    public void sendNextCommand() {

        // An index outside the list, such as 0 on an empty list, throws IndexOutOfBoundsException
        // before anything is sent.
        String equipmentCode = ByteUtils.toEquipmentCode(ConnectionHolder.instance.connections.get(service.currentIndex).mac);

        // The message pairs service.address with the equipment code of the selected connection.
        String message = service.webSocket.buildMessage(service.address, equipmentCode);
        //发送指令到服务器.

        service.webSocket.send(message);

    }
}
