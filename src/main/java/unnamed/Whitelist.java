package unnamed;

import android.content.Context;

/**
 * The problems the user chose to ignore, kept in whitelist.json.
 */
public class Whitelist extends ProblemStore<Problem> {
    public Whitelist(Context context) {
        super(context, "whitelist.json", new ProblemFactory());
    }

    /**
     * True when an item of exactly this class is ignored (used for the system problems).
     */
    public boolean contains(Class<? extends Problem> problemClass) {
        for (Problem problem : getItems()) {
            if (problem.getClass() == problemClass) {
                return true;
            }
        }
        return false;
    }
}
