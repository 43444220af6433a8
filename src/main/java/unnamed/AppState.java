/*
 * Keeps one process-wide app state object that is read from the serialized file "state.data" on
 * first request and written back by save. After the first call, getInstance returns the cached
 * object; when nothing can be read it falls back to a new default instance.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.Serializable;

import org.joda.time.DateTime;

public class AppState implements Serializable {

    static transient AppState instance = null;
    /**
     * Both date fields start at this fixed value until they are set.
     */
    public static transient DateTime epoch = new DateTime(1973, 1, 1, 0, 0, 0, 0);

    private boolean shown;
    private boolean enabled;
    private DateTime installDate = epoch;
    private DateTime lastPrompt = epoch;

    public static synchronized AppState getInstance(Context context) {
        if (null != instance) {
            return instance;
        }

        instance = (AppState) ProblemChecker.readObject(context, "state.data");
        if (null == instance) {
            instance = new AppState();
        }

        return instance;
    }

    public void setLastPrompt(DateTime lastPrompt) {
        this.lastPrompt = lastPrompt;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public synchronized void save(Context context) {
        try {
            ProblemChecker.writeObject(context, this, "state.data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
