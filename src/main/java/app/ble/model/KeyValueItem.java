/*
 * Plain holder that pairs a display text with an integer code.
 */
package app.ble.model;

public class KeyValueItem {
    public String text;
    public int code;
}
