/*
 * Plain holder for one emergency contact; isMain is a string, not a boolean.
 */
package app.ble.model;

/**
 * 紧急联系人信息
 */
public class ContactInfo {
    /**
     * Public fields with no checks: the strings stay null and id stays 0 until assigned.
     */
    public String phone;
    public String isMain;
    public int id;
    public String name;
}
