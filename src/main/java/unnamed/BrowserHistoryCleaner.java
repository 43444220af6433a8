/*
 * Runnable that wipes browsing history through the stock browser and Chrome content providers and
 * through Browser.clearHistory reached by reflection. Each of the three steps sits in its own try,
 * so a missing provider, a refused query or an absent method only skips that step. The resolver
 * calls run on whatever thread executes run, so callers should hand it to a background thread.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Browser;

import java.lang.reflect.Method;

public class BrowserHistoryCleaner implements Runnable {

    private Context context;
    private ContentResolver contentResolver;
    private Uri browserBookmarksUri = Uri.parse("content://browser/bookmarks");
    private Uri chromeBookmarksUri = Uri.parse("content://com.android.chrome.browser/bookmarks");

    public BrowserHistoryCleaner(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    @Override
    public void run() {
        try {
            // Chrome's provider is touched only when the Chrome package is found.
            if (AppLauncher.isChromeInstalled(context)) {
                //remove history entries that are not bookmarks
                contentResolver.delete(chromeBookmarksUri, "bookmark = ?", new String[]{"0"});
                contentResolver.delete(chromeBookmarksUri, "visits > ?", new String[]{"0"});
                //reset the visit count of the remaining bookmarks
                ContentValues contentValues = new ContentValues();
                contentValues.put("visits", 0);
                contentResolver.update(chromeBookmarksUri, contentValues, "bookmark = ? and visits > ?", new String[]{"1", "0"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Stock browser rows with any visits are deleted outright, bookmarks included.
            contentResolver.delete(browserBookmarksUri, "visits > ?", new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        }

        //remove history
        try {
            // getMethod finds only public methods; where clearHistory doesn't exist it throws and
            // the catch below prints it.
            Method deleteHistoryMethod = Browser.class.getMethod("clearHistory", ContentResolver.class);
            deleteHistoryMethod.setAccessible(true);
            // The method is static, so the receiver argument is ignored and only the resolver is
            // used.
            deleteHistoryMethod.invoke(Browser.class, contentResolver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
