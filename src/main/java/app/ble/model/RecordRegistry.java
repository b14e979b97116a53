package app.ble.model;

import java.util.ArrayList;
import java.util.List;

public class RecordRegistry {

    /**
     * One shared list of DeviceInfo. ArrayList gives no thread safety by itself.
     */
    public static RecordRegistry instance = new RecordRegistry();


    public List<DeviceInfo> records = new ArrayList<>();
}
