/*
 * Plain holder for one guardian's details, and the element type of GuardianRegistry's list.
 */
package app.ble.model;

/**
 * Unset strings stay null; age and id default to 0.
 */
public class GuardianInfo {
    public String userName;
    public String relationship;
    public String userPhone;
    public String idCode;
    public String sex;
    public int age;
    public int id;


}
