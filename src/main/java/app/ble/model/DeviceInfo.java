package app.ble.model;

/**
 * Unset strings stay null; level and sequence default to 0.
 */
public class DeviceInfo {
    public String deviceName ;
    public String model;
    public String serial;
    public String version;
    public String status;
    public int level;
    public int sequence;


}
