/*
 * Runnable that deletes saved searches from the stock browser provider, through
 * Browser.clearSearches reached by reflection, and from Chrome's provider when Chrome is found.
 * Each step has its own try, so one failing provider or missing method doesn't stop the rest.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Browser;

import java.lang.reflect.Method;

public class SearchHistoryCleaner implements Runnable {

    private Context context;
    private ContentResolver contentResolver;
    private Uri browserSearchesUri = Uri.parse("content://browser/searches");
    private Uri chromeSearchesUri = Uri.parse("content://com.android.chrome.browser/searches");

    public SearchHistoryCleaner(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    @Override
    public void run() {
        //remove search history
        try {
            // A null selection deletes every row the provider exposes.
            contentResolver.delete(browserSearchesUri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The method is static and public; where it doesn't exist getMethod throws and the
            // catch below prints it.
            Method deleteHistoryMethod = Browser.class.getMethod("clearSearches", new Class[] {ContentResolver.class});
            deleteHistoryMethod.setAccessible(true);
            deleteHistoryMethod.invoke(Browser.class, contentResolver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The Chrome provider is queried only when the Chrome package is found.
            if (AppLauncher.isChromeInstalled(context))
                contentResolver.delete(chromeSearchesUri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
