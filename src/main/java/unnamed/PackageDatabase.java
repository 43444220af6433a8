/*
 * Keeps two lists of package names in a local SQLite file, packages_table and user_packages_table,
 * behind one shared helper. init should run with a context first; getInstance falls back to the
 * application context if it did not and reports that case to crash reporting. The add methods
 * insert one row each, the get methods read a whole table back, and remove and clear delete rows.
 * Write failures are printed and swallowed.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.security.protection.antivirusfree.AntiVirusApplication;

import java.util.ArrayList;
import java.util.List;

public class PackageDatabase extends SQLiteOpenHelper {

    private Context context;
    /**
     * Process-wide singleton, set only by init, which keeps the first instance and ignores later
     * contexts.
     */
    private static PackageDatabase instance;

    public PackageDatabase(Context context) {
        super(context, "cora_security.db", null, 1);
        this.context = context;
    }

    public static PackageDatabase getInstance() {
        if (instance == null) {
            // Reached only when init was skipped; the missing instance is reported before it is
            // built on demand.
            FirebaseCrash.report(new NullPointerException("Battery Database is null"));
            init(AntiVirusApplication.getAppContext());
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) instance = new PackageDatabase(context);
    }

    public void addPackage(String pkgName) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("package", pkgName);
            database.insert("packages_table", null, values);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one entry per row, so a name added twice appears twice; an empty table or a read
     * error gives an empty list.
     */
    public List<String> getPackages() {
        Cursor cursor = null;
        List<String> listPackages = new ArrayList<>();
        // Opening the database sits outside the try, so a failure here propagates to the caller
        // rather than yielding an empty list.
        SQLiteDatabase database = getReadableDatabase();
        try {
            cursor = database.rawQuery("SELECT * FROM packages_table", null);
            if (cursor != null) if (cursor.moveToFirst()) {
                do {
                    listPackages.add(cursor.getString(cursor.getColumnIndex("package")));
                } while
                        (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in every case, including after a read error partway through,
            // which leaves the rows read so far in the list.
            if (cursor != null) {
                cursor.close();
            }
        }
        return listPackages;
    }

    public void addUserPackage(String pkgName) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("package", pkgName);
            database.insert("user_packages_table", null, values);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getUserPackages() {
        Cursor cursor = null;
        List<String> listPackages = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        try {
            cursor = database.rawQuery("SELECT * FROM user_packages_table", null);
            if (cursor != null) if (cursor.moveToFirst()) {
                do {
                    listPackages.add(cursor.getString(cursor.getColumnIndex("package")));
                } while
                        (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listPackages;
    }

    /**
     * Deletes every row holding the name, so duplicates added earlier all go at once; a name with
     * no row is not an error.
     */
    public void removeUserPackage(String pkgName) {
        try {
            Log.e("xoa", pkgName);
            SQLiteDatabase database = getWritableDatabase();
            database.delete("user_packages_table", "package = ?", new String[]{pkgName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties packages_table only; user_packages_table is left as it is.
     */
    public void clearPackages() {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete("packages_table", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // There is no unique constraint on package, so the same name can be stored more than once.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS packages_table(_id INTEGER PRIMARY KEY AUTOINCREMENT,package TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS user_packages_table(_id INTEGER PRIMARY KEY AUTOINCREMENT,package TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops both tables, losing every stored name, before recreating them
        // empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS packages_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS user_packages_table");
        onCreate(sqLiteDatabase);
    }
}
