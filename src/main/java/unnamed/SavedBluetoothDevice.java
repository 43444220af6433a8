package unnamed;

/**
 * A saved Bluetooth device as AppLockDb reads it: id, name and address. selected always starts
 * false.
 */
public class SavedBluetoothDevice {
    private int id;
    private boolean selected;
    private String name;
    private String address;

    public SavedBluetoothDevice() {
        this.selected = false;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
