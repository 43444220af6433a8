package unnamed;

/**
 * Same fields as AppLockEntry. Only setters are shown, and selected always starts false.
 */
public class AppLockRecord {
    private int count;
    private boolean selected;
    private String label;
    private String path;
    public AppLockRecord() {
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

    // AppLockDb reads a saved Wi-Fi into these as id, BSSID and SSID.
    public void setId(int id) {
        this.count = id;
    }
    public void setBssid(String bssid) {
        this.path = bssid;
    }
    public void setSsid(String ssid) {
        this.label = ssid;
    }
}
