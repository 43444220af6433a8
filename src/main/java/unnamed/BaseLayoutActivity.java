/*
 * Template for how a screen is created: onCreate inflates the subclass layout, binds its views
 * with Butter Knife and then calls initViews, and onDestroy releases the binding. It also sets up
 * a toolbar whose up arrow finishes the activity, and offers helpers that start another activity
 * with optional extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout from getLayoutId, binds it, then runs initViews.
 */
public abstract class BaseLayoutActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must come after setContentView so the views exist, and before initViews so
        // subclasses find their view fields filled.
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    protected void initViews() {
    }

    /**
     * Makes the toolbar this screen's action bar, with the title and an up arrow that closes the
     * screen (onSupportNavigateUp).
     */
    protected void setupToolbar(Toolbar toolbar, @StringRes int titleRes) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(titleRes);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    protected void openActivity(Class<?> activityClass) {
        openActivity(activityClass, null);
    }

    protected void openActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the bound view fields before the activity is torn down; unbinder is
        // null only if onCreate never reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
