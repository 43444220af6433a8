package unnamed;

/**
 * Makes an empty item for the "type" a stored JSON entry names.
 */
public interface ObjectFactory<T> {
    T createObject(String type);
}
