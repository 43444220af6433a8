/*
 * Stores the app-lock settings in one SQLite database and answers lookups against it. getInstance
 * builds a single AppLockDb whose helper opens or creates the file at schema version 6 and keeps
 * the writable handle in the static db field. Every query method then reads or writes that one
 * handle. Each method opens its own cursor and hands it to closeCursor before returning.
 * DatabaseHelper.onCreate lays out all tables for a fresh install, and onUpgrade adds the tables
 * that an older file lacks. getPackagesByType also asks InstalledApps whether each stored package
 * is still installed.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.security.protection.antivirusfree.applock.model.ModelApp;
import com.security.protection.antivirusfree.applock.model.ModelLocation;

import java.util.ArrayList;

public class AppLockDb {
    /**
     * Static and shared by every instance; each constructor call reassigns it, so all methods work
     * on the handle opened most recently.
     */
    public static SQLiteDatabase db = null;
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to an
     * instance that is only partly built.
     */
    public static volatile AppLockDb instance = null;
    /**
     * Kept so the nested DatabaseHelper can write a preference through AppLockDb.this.context
     * during onCreate.
     */
    private Context context;

    public AppLockDb(Context context) {
        this.context = context;
        // Version 6 decides which onUpgrade branch runs for an older file. A version-1 file runs
        // the oldVersion == 1 branch, which creates every table added since.
        SQLiteOpenHelper dbHelper = new DatabaseHelper(context, "applockplus.db", null, 6);
        // getWritableDatabase runs onCreate or onUpgrade synchronously when needed, so the schema
        // is current before the constructor returns.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * The first check skips locking once the instance exists. The second, inside the lock, stops
     * two threads that both saw null from each building a helper.
     */
    public static AppLockDb getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLockDb.class) {
                if (instance == null) {
                    instance = new AppLockDb(context);
                }
            }
        }
        return instance;
    }

    /**
     * Counts every row in applockplusTb, duplicates included, by the size of the result set. It
     * returns 0 when the table is empty or the cursor is null.
     */
    public int countApps() {
        int i = 0;
        Cursor cursor = db.rawQuery(" select package from applockplusTb ", null);
        if (!(cursor == null || cursor.getCount() <= 0 || cursor == null)) {
            i = cursor.getCount();
        }
        closeCursor(cursor);
        return i;
    }

    /**
     * Returns package names in the order SQLite yields them. A package inserted twice appears
     * twice, and an empty table gives an empty list, not null.
     */
    public ArrayList<String> getLockedPackages() {
        ArrayList<String> apps = new ArrayList<>();
        Cursor cursor = db.rawQuery(" select package from applockplusTb ", null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                apps.add(cursor.getString(0));
            }
        }
        closeCursor(cursor);
        return apps;
    }

    // type 1: screen apps, type 0: rotation apps, anything else: fake cover apps
    public ArrayList<String> getPackagesByType(Context context, int type) {
        ArrayList<String> apps = new ArrayList<>();
        String sql = " select package from fakecoverappsTb ";
        if (type == 1) {
            sql = " select package from screenappsTb ";
        } else if (type == 0) {
            sql = " select package from rotationappsTb ";
        }
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String packageName = cursor.getString(0);
                // Skips stored packages that are no longer installed, so the result can be shorter
                // than the table. It uses the passed context, not the field.
                if (InstalledApps.getInstance(context).isInstalled(packageName)) {
                    apps.add(packageName);
                }
            }
        }
        closeCursor(cursor);
        return apps;
    }

    /**
     * Runs a count query and treats the package as locked only when the count is exactly 1. Zero
     * rows give false, and so do two or more duplicate rows.
     */
    public boolean isAppLocked(String packageName) {
        boolean exist = false;
        int count = 0;
        // String.valueOf turns a null argument into the text "null", so the query still runs and
        // matches only a row holding that text.
        Cursor cursor = db.rawQuery(" select count(*) from applockplusTb where package=? ", new String[]{String.valueOf(packageName)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    count = cursor.getInt(0);
                } catch (Throwable th) {
                    closeCursor(cursor);
                }
            }
        }
        // Example: one row for a package gives count 1 and true. If insertApp stored it twice,
        // count is 2 and the result is false.
        if (count == 1) {
            exist = true;
        }
        closeCursor(cursor);
        return exist;
    }

    /**
     * Same count-equals-one rule as isAppLocked, applied to fakecoverappsTb.
     */
    public boolean isFakeCoverApp(String packageName) {
        boolean exist = false;
        int count = 0;
        Cursor cursor = db.rawQuery(" select count(*) from fakecoverappsTb where package=? ", new String[]{String.valueOf(packageName)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    count = cursor.getInt(0);
                } catch (Throwable th) {
                    closeCursor(cursor);
                }
            }
        }
        if (count == 1) {
            exist = true;
        }
        closeCursor(cursor);
        return exist;
    }

    /**
     * Same count-equals-one rule, matched on bluetooth_address in tbBluetooth.
     */
    public boolean isBluetoothAddressSaved(String address) {
        boolean exist = false;
        int count = 0;
        Cursor cursor = db.rawQuery(" select count(*) from tbBluetooth where bluetooth_address=? ", new String[]{String.valueOf(address)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    count = cursor.getInt(0);
                } catch (Throwable th) {
                    closeCursor(cursor);
                }
            }
        }
        if (count == 1) {
            exist = true;
        }
        closeCursor(cursor);
        return exist;
    }

    /**
     * A null cursor makes close throw a NullPointerException, which is caught and logged here, so
     * callers may pass null without a check.
     */
    public void closeCursor(Cursor cursor) {
        try {
            cursor.close();
        } catch (Exception e) {
            Log.e("fail close cursor", "");
        }
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on failure, narrowed here to int.
     * Nothing checks for an existing row, so repeated calls add duplicate packages.
     */
    public int insertApp(ModelApp app) {
        ContentValues values = new ContentValues();
        values.put("name", app.getName());
        values.put("package", app.getPackageName());
        return (int) db.insert("applockplusTb", null, values);
    }

    /**
     * Deletes every row for the package, so duplicates made by insertApp are all removed in one
     * call.
     */
    public void removeApp(String packageName) {
        db.delete("applockplusTb", " package=?", new String[]{packageName});
    }

    /**
     * Adds a row without checking the key, so a second insert for the same key creates a
     * duplicate, and getProfileValue returns whichever row comes first.
     */
    public void insertProfile(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        db.insert("tbProfile", null, values);
    }

    /**
     * Changes every row holding the key, and nothing when the key has no row yet, so a new key
     * needs insertProfile first.
     */
    public void updateProfile(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        db.update("tbProfile", values, " key=?  ", new String[]{String.valueOf(key)});
    }

    /**
     * Returns null when no row matches; otherwise it returns the value of the first row the cursor
     * yields.
     */
    public String getProfileValue(String key) {
        Cursor cursor = db.rawQuery(" select value from tbProfile where key=?  ", new String[]{String.valueOf(key)});
        String value = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            value = cursor.getString(0);
        }
        closeCursor(cursor);
        return value;
    }

    /**
     * Same count-equals-one rule, matched on ssid_wifi in tbWifi.
     */
    public boolean isWifiSsidSaved(String ssid) {
        boolean exist = false;
        int count = 0;
        Cursor cursor = db.rawQuery(" select count(*) from tbWifi where ssid_wifi=? ", new String[]{String.valueOf(ssid)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    count = cursor.getInt(0);
                } catch (Throwable th) {
                    closeCursor(cursor);
                }
            }
        }
        if (count == 1) {
            exist = true;
        }
        closeCursor(cursor);
        return exist;
    }

    /**
     * Maps columns by position (0 id, 1 bssid, 2 ssid), so the select list order must match the
     * setters below.
     */
    public ArrayList<SavedWifi> getWifiList() {
        ArrayList<SavedWifi> apps = new ArrayList<>();
        Cursor cursor = db.rawQuery(" select _id,bssid_wifi,ssid_wifi from tbWifi ", null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SavedWifi model = new SavedWifi();
                model.setId(cursor.getInt(0));
                model.setBssid(cursor.getString(1));
                model.setSsid(cursor.getString(2));
                apps.add(model);
            }
        }
        closeCursor(cursor);
        return apps;
    }

    /**
     * Any exception while querying or reading is swallowed. The caller gets the devices read so
     * far, and closeCursor copes if the cursor stayed null.
     */
    public ArrayList<SavedBluetoothDevice> getBluetoothList() {
        ArrayList<SavedBluetoothDevice> apps = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(" select _id,bluetooth_name,bluetooth_address from tbBluetooth ", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SavedBluetoothDevice model = new SavedBluetoothDevice();
                    model.setId(cursor.getInt(0));
                    model.setName(cursor.getString(1));
                    model.setAddress(cursor.getString(2));
                    apps.add(model);
                }
            }
        } catch (Exception e) {
        }
        closeCursor(cursor);
        return apps;
    }

    public String getPassword(String packageName) {
        String password = null;
        // A null or empty package returns null without touching the database.
        if (!TextUtils.isEmpty(packageName)) {
            Cursor cursor = db.rawQuery(" select password from multipassTb where package=?  ", new String[]{packageName});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                password = cursor.getString(0);
            }
            closeCursor(cursor);
        }
        return password;
    }

    public ArrayList<ModelLocation> getCheckedLocations() {
        ArrayList<ModelLocation> locations = new ArrayList<>();
        // is_checked is stored as the text 'true', so the filter compares strings. Every returned
        // location therefore has checked set to true.
        Cursor cursor = db.rawQuery(" select _id,latitude,longitude,address_full,address_sort,is_checked from tbLocation where is_checked = 'true' ", null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ModelLocation loc = new ModelLocation();
                loc.setId(cursor.getInt(0));
                // latitude and longitude are TEXT columns, and getDouble lets SQLite convert them,
                // so a stored "12.5" reads back as 12.5.
                loc.setLatitude(cursor.getDouble(1));
                loc.setLongitude(cursor.getDouble(2));
                loc.setAddressFull(cursor.getString(3));
                loc.setAddressShort(cursor.getString(4));
                // Boolean.valueOf accepts "true" in any letter case and gives false for anything
                // else, including null.
                loc.setChecked(Boolean.valueOf(cursor.getString(5)).booleanValue());
                locations.add(loc);
            }
        }
        closeCursor(cursor);
        return locations;
    }

    /**
     * Inner, not static, so that onCreate can reach the outer instance's context.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Set before the tables are created, and only on a fresh file, so the flag marks a new
            // install rather than an upgrade.
            BooleanPrefs.setBoolean(AppLockDb.this.context, "key_pref_new", true);
            db.execSQL("  CREATE TABLE IF NOT EXISTS applockplusTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT )  ");
            db.execSQL(" CREATE TABLE IF NOT EXISTS tbProfile (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT, type INTEGER)  ");
            db.execSQL(" CREATE TABLE IF NOT EXISTS tbLocation ( _id INTEGER PRIMARY KEY AUTOINCREMENT, latitude TEXT, longitude TEXT, address_full TEXT, address_sort TEXT,is_checked TEXT)  ");
            db.execSQL(" CREATE TABLE IF NOT EXISTS tbWifi ( _id INTEGER PRIMARY KEY AUTOINCREMENT, bssid_wifi TEXT, ssid_wifi TEXT)  ");
            db.execSQL("  CREATE TABLE IF NOT EXISTS rotationappsTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT )  ");
            db.execSQL("  CREATE TABLE IF NOT EXISTS screenappsTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT )  ");
            db.execSQL("  CREATE TABLE IF NOT EXISTS fakecoverappsTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT )  ");
            db.execSQL("  CREATE TABLE IF NOT EXISTS antitheftTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path_image TEXT, time_capture TEXT, status INTEGER )  ");
            db.execSQL("  CREATE TABLE IF NOT EXISTS tbBluetooth ( _id INTEGER PRIMARY KEY AUTOINCREMENT, bluetooth_name TEXT, bluetooth_address TEXT)  ");
            db.execSQL("  CREATE TABLE IF NOT EXISTS multipassTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT, password TEXT, type INTEGER)  ");
            db.execSQL(" CREATE TABLE IF NOT EXISTS tbPics (_id INTEGER PRIMARY KEY AUTOINCREMENT,_id_pics LONG, path_album TEXT,  name TEXT, isVideo TEXT, date TEXT )  ");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion == 1) {
                db.execSQL(" CREATE TABLE IF NOT EXISTS tbWifi ( _id INTEGER PRIMARY KEY AUTOINCREMENT, bssid_wifi TEXT, ssid_wifi TEXT)  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS rotationappsTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT )  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS screenappsTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT )  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS fakecoverappsTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT )  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS antitheftTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path_image TEXT, time_capture TEXT, status INTEGER )  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS tbBluetooth ( _id INTEGER PRIMARY KEY AUTOINCREMENT, bluetooth_name TEXT, bluetooth_address TEXT)  ");
                db.execSQL(" CREATE TABLE IF NOT EXISTS tbPics (_id INTEGER PRIMARY KEY AUTOINCREMENT,_id_pics LONG, path_album TEXT,  name TEXT, isVideo TEXT, date TEXT )  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS multipassTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT, password TEXT, type INTEGER)  ");
            } else if (oldVersion == 2) {
                db.execSQL("  CREATE TABLE IF NOT EXISTS rotationappsTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT )  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS screenappsTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT )  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS fakecoverappsTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT )  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS antitheftTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path_image TEXT, time_capture TEXT, status INTEGER )  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS tbBluetooth ( _id INTEGER PRIMARY KEY AUTOINCREMENT, bluetooth_name TEXT, bluetooth_address TEXT)  ");
                db.execSQL(" CREATE TABLE IF NOT EXISTS tbPics (_id INTEGER PRIMARY KEY AUTOINCREMENT,_id_pics LONG, path_album TEXT,  name TEXT, isVideo TEXT, date TEXT )  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS multipassTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT, password TEXT, type INTEGER)  ");
            } else if (oldVersion == 3) {
                db.execSQL("  CREATE TABLE IF NOT EXISTS tbBluetooth ( _id INTEGER PRIMARY KEY AUTOINCREMENT, bluetooth_name TEXT, bluetooth_address TEXT)  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS antitheftTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path_image TEXT, time_capture TEXT, status INTEGER )  ");
                db.execSQL(" CREATE TABLE IF NOT EXISTS tbPics (_id INTEGER PRIMARY KEY AUTOINCREMENT,_id_pics LONG, path_album TEXT,  name TEXT, isVideo TEXT, date TEXT )  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS multipassTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT, password TEXT, type INTEGER)  ");
            } else if (oldVersion == 4) {
                db.execSQL("  CREATE TABLE IF NOT EXISTS tbBluetooth ( _id INTEGER PRIMARY KEY AUTOINCREMENT, bluetooth_name TEXT, bluetooth_address TEXT)  ");
                db.execSQL(" CREATE TABLE IF NOT EXISTS tbPics (_id INTEGER PRIMARY KEY AUTOINCREMENT,_id_pics LONG, path_album TEXT,  name TEXT, isVideo TEXT, date TEXT )  ");
                db.execSQL("  CREATE TABLE IF NOT EXISTS multipassTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT, password TEXT, type INTEGER)  ");
            } else if (oldVersion == 5) {
                db.execSQL("  CREATE TABLE IF NOT EXISTS multipassTb ( _id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT, password TEXT, type INTEGER)  ");
            }
        }
    }
}
