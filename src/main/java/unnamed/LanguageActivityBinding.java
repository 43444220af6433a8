/*
 * Builds LanguageActivity's views when constructed: it looks up the list (R.id.items) and the
 * toolbar in source and writes them into the activity's fields. unbind sets both fields back to
 * null and drops the target.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.LanguageActivity;

/**
 * Binds LanguageActivity's list and toolbar. There are no click handlers, so unbind only clears
 * fields.
 */
public class LanguageActivityBinding<T extends LanguageActivity> implements Unbinder {
    protected T target;

    public LanguageActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Butterknife's finder throws when the view is missing or has another type, and the quoted
        // field name appears in that error.
        target.mListView = finder.findRequiredViewAsType(source, R.id.items, "field 'mListView'", ListView.class);
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;
        target.mToolbar = null;

        this.target = null;
    }
}
