package unnamed;

/**
 * A saved Wi-Fi network as AppLockDb reads it: id, BSSID and SSID. selected always starts false.
 */
public class SavedWifi {
    private int id;
    private boolean selected;
    private String ssid;
    private String bssid;
    public SavedWifi() {
        this.selected = false;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
