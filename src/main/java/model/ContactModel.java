package model;

/**
 * A set-top box found on the network for contact sharing: its address and serial (the MAC
 * address the list shows when it has no name).
 */
public class ContactModel {
    public String host;
    public String serial;
    public String name;

    public String getMacAddress() {
        return serial;
    }
}
