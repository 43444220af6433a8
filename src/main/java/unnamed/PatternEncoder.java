package unnamed;

import android.content.Context;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;

import java.util.List;

/**
 * Turns a drawn pattern into the characters stored and compared. Optional: LockPatternScreen
 * loads one by the class name PatternStorage gives and otherwise uses PatternUtil's SHA-1.
 */
public interface PatternEncoder {
    char[] encode(Context context, List<LockPatternView.Cell> pattern);
}
