/*
 * Binds the four views of an app list row into the matching fields of an
 * AppAdapter.AppListViewHolder through a Finder, and clears them again on unbind.
 * findRequiredViewAsType fails at bind time if a view id is missing from the source or the view
 * has another type.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.adapter.AppAdapter;
import com.security.protection.antivirusfree.view.AntivirusTextView;

public class AppListViewHolderBinding<T extends AppAdapter.AppListViewHolder> implements Unbinder {
  protected T target;

  public AppListViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", AntivirusTextView.class);
    target.icon = finder.findRequiredViewAsType(source, R.id.image, "field 'icon'", ImageView.class);
    target.sum = finder.findRequiredViewAsType(source, R.id.sum, "field 'sum'", AntivirusTextView.class);
    target.checkBox = finder.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.icon = null;
    target.sum = null;
    target.checkBox = null;

    this.target = null;
  }
}
