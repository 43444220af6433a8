/*
 * Keeps a set of stored items in memory and mirrors it to a JSON file shaped {"data": [...]} under
 * the checker's storage path. The constructor writes an empty file when none exists; otherwise it
 * loads the file, rebuilding each entry through the factory by its "type" key and then fromJson.
 * add, addAll and remove notify the listener only when the set actually changed. Nothing is
 * written to the file until save is called.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProblemStore<T extends StoredItem> implements Store<T> {

    private Context context = null;
    private Set<T> items;
    private StoreListener listener = null;
    private String filePath = null;
    private ObjectFactory<T> factory = null;

    public ProblemStore(Context context, String filename, ObjectFactory<T> factory) {
        this.context = context;
        this.factory = factory;
        this.items = new HashSet<T>();

        this.filePath = ProblemChecker.getStoragePath(this.context) + File.separatorChar + filename;

        if (!FileUtils.isFile(this.filePath)) {
            try {
                FileUtils.writeFile(this.filePath, "{\n  \"data\": [  ]\n}\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.load();
        }
    }

    public int size() {
        return this.items.size();
    }

    public boolean add(T item) {
        boolean value = this.items.add(item);

        if (value && listener != null)
            listener.onChanged();
        return value;
    }

    /**
     * The cast is unchecked, so an object of another type reaches remove and is simply not found
     * in the set.
     */
    @Override
    public boolean delete(Object object) {
        return this.remove((T) object);
    }

    public boolean addAll(Collection<? extends T> collection) {
        boolean value = this.items.addAll(collection);

        if (value && listener != null)
            listener.onChanged();
        return value;
    }

    @Override
    public Set<T> getItems() {
        return this.items;
    }

    public boolean remove(T item) {

        boolean value = this.items.remove(item);
        if (value && listener != null) {
            listener.onChanged();
        }

        return value;
    }

    public void load() {
        JSONObject object = null;

        try {
            // Text that is not valid JSON, or that lacks "data", stops loading at that point and
            // keeps the items read so far. An unknown "type" throws IllegalArgumentException,
            // which passes this catch.
            object = new JSONObject(FileUtils.readFile(context, this.filePath));
            JSONArray array = object.getJSONArray("data");
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonItem = array.getJSONObject(i);
                T item = factory.createObject(jsonItem.getString("type"));
                item.fromJson(jsonItem);
                this.items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that two saves on one store do not write the file at the same time; each
     * save replaces the whole file with the current set.
     */
    public synchronized void save() {
        try {
            JSONArray entries = new JSONArray();
            for (T item : items) {
                entries.put(item.toJson());
            }

            JSONObject obj = new JSONObject();
            obj.put("data", entries);
            FileUtils.writeFile(this.filePath, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
