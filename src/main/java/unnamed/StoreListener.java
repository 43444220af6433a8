package unnamed;

/**
 * Told when a store's set of items has changed.
 */
public interface StoreListener {
    void onChanged();
}
