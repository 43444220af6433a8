/*
 * Fills four PrivacyPolicyActivity fields with views found in source: the toolbar, a WebView, a
 * circular progress bar and a text view. unbind nulls those fields and target. With no click
 * handlers to manage, the binder keeps no view references of its own. Lookups throw on a missing
 * or mistyped id, and unbind throws when repeated.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.activity.PrivacyPolicyActivity;
import com.security.protection.antivirusfree.view.AntivirusTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class PrivacyPolicyActivityBinder<T extends PrivacyPolicyActivity> implements Unbinder {
    protected T target;

    public PrivacyPolicyActivityBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mWebView = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.webView, "field 'mWebView'", WebView.class);
        // The progress bar class comes from an external circular progress library; the cast throws
        // if the layout uses another class for this id.
        target.circularProgressBar = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.progres_loading, "field 'circularProgressBar'", CircularProgressBar.class);
        target.textView = finder.findRequiredViewAsType(source, com.security.myruangjian.protieoxi.R.id.txt_no_internet, "field 'textView'", AntivirusTextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target, so a second one stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mWebView = null;
        target.circularProgressBar = null;
        target.textView = null;

        this.target = null;
    }
}
