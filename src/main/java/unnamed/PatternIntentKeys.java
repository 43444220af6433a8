package unnamed;

/**
 * Names the pattern screens' intent keys: LockPatternScreen prefixes its actions and extras with
 * this class's name.
 */
public final class PatternIntentKeys {
    private PatternIntentKeys() {
    }
}
