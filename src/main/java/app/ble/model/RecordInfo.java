package app.ble.model;

/**
 * 记录信息
 */
public class RecordInfo {
    /**
     * Public fields with no checks: the strings stay null and index stays 0 until assigned.
     */
    public String address;
    public String description;
    public int index;
    public String name;
}
