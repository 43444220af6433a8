package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item a ProblemStore keeps in its JSON file: written with toJson, filled back with fromJson.
 */
public interface StoredItem {
    JSONObject toJson() throws JSONException;

    void fromJson(JSONObject jsonObject);
}
