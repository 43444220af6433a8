package unnamed;

/**
 * Holds a count, label and path. Only setters are shown, and selected always starts false.
 */
public class AppLockEntry {
    private int count;
    private boolean selected;
    private String label;
    private String path;

    public AppLockEntry() {
        this.selected = false;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    // AppLockDb reads a saved Bluetooth device into these as id, name and address.
    public void setId(int id) {
        this.count = id;
    }

    public void setName(String name) {
        this.label = name;
    }

    public void setAddress(String address) {
        this.path = address;
    }
}
