/*
 * Represents the system setting that allows apps from unknown sources as a problem. Whether it is
 * active and how to fix it are both delegated to ProblemChecker. The title, description and action
 * label come from string resources, and the icon and banner use the same drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.security.myruangjian.protieoxi.R;

/**
 * System-level problem for the "unknown sources" setting, which lets apps be installed from
 * outside the store. Stored with type "unknownApp".
 */
public class UnknownSourcesProblem extends SystemProblem {

    /**
     * Nothing is cached here, so each call asks ProblemChecker again through the given context.
     */
    @Override
    public boolean isProblemActive(Context context) {
        return ProblemChecker.isUnknownSourcesProblemActive(context);
    }

    @Override
    public String getTypeName() {
        return "unknownApp";
    }

    /**
     * run returns nothing, so whether the fix took effect shows only in a later isProblemActive
     * call.
     */
    @Override
    public void run(Context context) {
        ProblemChecker.fixUnknownSourcesProblem(context);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.unknown_sources_message);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_unknown_sources);
    }

    @Override
    public Drawable getBanner(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_unknown_sources);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.unknown_sources_title);
    }

    @Override
    public String getActionLabel(Context context) {
        return context.getString(R.string.system_app_unknown_sources_menace_title);
    }
}
