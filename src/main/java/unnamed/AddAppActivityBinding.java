/*
 * Butter Knife binder for AddAppActivity: the constructor looks up the toolbar, list, progress bar
 * and empty-list text in source and stores them in the activity's fields, and unbind clears those
 * fields again.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.whitelist.AddAppActivity;

public class AddAppActivityBinding<T extends AddAppActivity> implements Unbinder {
  protected T target;

  public AddAppActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is a required one, so a layout lacking the id fails here instead of leaving the
    // field null.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mListView = finder.findRequiredViewAsType(source, R.id.lv_whitelist, "field 'mListView'", ListView.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTextView = finder.findRequiredViewAsType(source, R.id.tv_no_item, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mListView = null;
    target.mProgressBar = null;
    target.mTextView = null;

    this.target = null;
  }
}
