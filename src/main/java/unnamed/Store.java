package unnamed;

import java.util.Set;

/**
 * A set of items that can be read whole and have single items deleted.
 */
public interface Store<T> {
    Set<T> getItems();

    boolean delete(Object object);
}
