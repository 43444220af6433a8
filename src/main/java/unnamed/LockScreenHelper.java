package unnamed;

import com.romainpiel.shimmer.Shimmer;
import com.security.protection.antivirusfree.view.sm.ShimmerTextView;

/**
 * Runs the shimmer over the lock screen's slide text. start while it runs does nothing, so the
 * screen may call it on every resume.
 */
public class LockScreenHelper {
    private Shimmer shimmer;

    public void start(ShimmerTextView view) {
        if (isRunning()) {
            return;
        }
        shimmer = new Shimmer();
        shimmer.start(view);
    }

    public void stop() {
        if (shimmer != null) {
            shimmer.cancel();
        }
    }

    public boolean isRunning() {
        return shimmer != null && shimmer.isAnimating();
    }
}
