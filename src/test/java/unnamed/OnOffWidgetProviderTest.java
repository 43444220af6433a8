/*
 * A Robolectric test that creates the on/off app widget through the shadow AppWidgetManager,
 * clicks its view, and checks that the "enableService" flag read through BooleanPrefs goes from
 * false to true.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;

import com.security.myruangjian.protieoxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnOffWidgetProviderTest {
    @Test
    public void tapSwitchesTheAppLockServiceOn() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(BooleanPrefs.getBoolean(app, "enableService", false));
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(OnOffWidgetProvider.class, R.layout.widget_on_off);

        shadowOf(widgets).getViewFor(id).performClick();
        // Idling the main looper runs whatever the click queued on the main thread, so the flag is
        // only read after that work has finished.
        shadowOf(app.getMainLooper()).idle();
        assertTrue(BooleanPrefs.getBoolean(app, "enableService", false));
    }
}
