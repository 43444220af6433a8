/*
 * Looks up the status bar view and the toolbar of a SecurityPreference and stores them in its
 * fields; unbind nulls both and may run only once, as a second call throws IllegalStateException.
 */
package unnamed;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.SecurityPreference;

public class SecurityPreferenceBinding<T extends SecurityPreference> implements Unbinder {
  protected T target;

  public SecurityPreferenceBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The status bar is bound as a plain View, so no type check is made for it.
    target.statusbar = finder.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.statusbar = null;
    target.mToolbar = null;

    this.target = null;
  }
}
