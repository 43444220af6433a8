package unnamed;

import android.preference.PreferenceFragment;

/**
 * Base of the lock settings pages: a framework PreferenceFragment, whose host activity forwards
 * the results of the lock screens it starts.
 */
public abstract class BasePreferenceFragment extends PreferenceFragment {
}
