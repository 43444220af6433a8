package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Packages known to be safe, merged in from the package list; the scan skips them.
 */
public class SafePackages {
    public static final Set<String> packages = Collections.synchronizedSet(new HashSet<String>());
}
