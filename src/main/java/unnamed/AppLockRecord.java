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
}
