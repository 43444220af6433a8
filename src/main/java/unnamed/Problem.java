package unnamed;

import android.content.Context;

/**
 * Something the scan reports: an app (AppProblem) or a system setting (SystemProblem).
 */
public interface Problem extends StoredItem {

    enum ProblemType {
        AppProblem,
        SystemProblem
    }

    ProblemType getProblemType();

    /**
     * A system setting is always there; an app answers for its own package.
     */
    default boolean isInstalled(Context context) {
        return true;
    }

    /**
     * Only an app holds permissions.
     */
    default boolean hasDangerousPermission() {
        return false;
    }

    default boolean isProblemActive(Context context) {
        return isInstalled(context);
    }

    /**
     * Whether the user may put it on the ignore list.
     */
    default boolean isDismissable() {
        return true;
    }

    default boolean isHighRisk() {
        return hasDangerousPermission();
    }
}
