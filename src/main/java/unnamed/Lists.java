/*
 * Gives a new, empty, mutable ArrayList with its element type inferred.
 */
package unnamed;

import java.util.ArrayList;

public class Lists {
    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }
}
