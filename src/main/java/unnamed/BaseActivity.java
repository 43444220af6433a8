/*
 * Base activity that offers a short toast helper and asks for a complete memory trim of the
 * process whenever an activity is destroyed or the system reports low memory. trimMemory reaches
 * hidden framework classes by name and catches any failure, so callers never see an exception from
 * it.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    // Asks the framework through reflection to trim this process's memory
    public static void trimMemory() {
        try {
            Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
            Class<?> appLicationThreadClazz = Class.forName("android.app.IApplicationThread");

            Method m1 = activityThreadClazz.getMethod("currentActivityThread");
            Method m2 = activityThreadClazz.getMethod("getApplicationThread");

            Object activtityThread = m1.invoke(null);
            Object appLicationThread = m2.invoke(activtityThread);

            Method m3 = appLicationThreadClazz.getMethod("scheduleTrimMemory", int.class);
            // Passes TRIM_MEMORY_COMPLETE, the most severe level that ComponentCallbacks2 defines.
            m3.invoke(appLicationThread, ComponentCallbacks2.TRIM_MEMORY_COMPLETE);

        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.trimMemory();
    }

    @Override
    public void onLowMemory() {
        trimMemory();
        super.onLowMemory();
    }
}
