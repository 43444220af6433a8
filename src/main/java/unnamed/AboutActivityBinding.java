/*
 * Wires the about screen's toolbar and app-version text into the activity's fields and hooks a
 * debounced click on the rate-us row to the activity's rateUs method; unbind undoes all of it. The
 * constructor must run before unbind, and unbind may run only once, because it clears target and a
 * second call throws.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.AboutActivity;

public class AboutActivityBinding<T extends AboutActivity> implements Unbinder {
  protected T target;
  /**
   * Kept only so unbind can detach the click listener from the same view it was set on.
   */
  private View rateUsLayout;

  public AboutActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppVersion = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.app_version, "field 'mAppVersion'", TextView.class);
    View view;
    view = finder.findRequiredView(source, com.security.myruangjian.protieoxi.R.id.rate_us_layout, "method 'rateUs'");
    rateUsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateUs();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mAppVersion = null;

    rateUsLayout.setOnClickListener(null);
    rateUsLayout = null;

    this.target = null;
  }
}
