/*
 * Base for device-wide problems: all instances of one subclass are equal and share a hash, so a
 * set holds at most one of each kind. toJson writes only the type name, and fromJson reads nothing
 * back.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SystemProblem implements Problem {

    @Override
    public ProblemType getProblemType() {
        return ProblemType.SystemProblem;
    }

    public abstract void run(Context context);

    public abstract String getTitle(Context context);

    public abstract Drawable getIcon(Context context);

    public abstract Drawable getBanner(Context context);

    @Override
    public boolean equals(Object object) {
        return object != null && object.getClass() == getClass();
    }

    public abstract String getDescription(Context context);

    public abstract String getActionLabel(Context context);

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject problem = new JSONObject();
        problem.put("type", getTypeName());
        return problem;
    }

    @Override
    public void fromJson(JSONObject jsonObject) { }

    /**
     * Must return a string ProblemFactory switches on, or saved entries cannot be rebuilt on load.
     */
    public abstract String getTypeName();

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
