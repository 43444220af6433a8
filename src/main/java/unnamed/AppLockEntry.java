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
}
