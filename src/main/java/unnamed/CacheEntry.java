/*
 * Holds a package name with its cache size, ordered by size alone, smallest first; compareTo casts
 * its argument, so comparing with another type throws.
 */
package unnamed;

public class CacheEntry implements Comparable {
    private String packageName;
    private long size;

    public CacheEntry(String packageName, long size) {
        this.packageName = packageName;
        this.size = size;
    }

    public int compareBySize(CacheEntry entry) {
        return Long.valueOf(size).compareTo(entry.getSize());
    }

    public long getSize() {
        return size;
    }

    @Override
    public int compareTo(Object o) {
        return compareBySize((CacheEntry) o);
    }
}
