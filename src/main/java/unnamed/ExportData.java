package unnamed;

import android.net.Uri;

import com.security.protection.antivirusfree.AntiVirusApplication;

import java.util.Collections;
import java.util.List;

/**
 * Holds an export target URI, its entries and a backup URI.
 */
public class ExportData {
    public static class Entry {
        private final String title, summary;
        private final Uri entryUri;
        private final String mimeType;


        public Entry(String title, String summary, Uri entryUri, String mimeType) {
            this.title = title;
            this.summary = summary;
            this.entryUri = entryUri;
            this.mimeType = mimeType;
        }
    }

    /** MD5 hex of the text, as Md5Utils gives it; null for no text (an unlock for no app). */
    public static String hash(String text) {
        return text == null ? null : Md5Utils.md5(text);
    }

    /** The secret stored for one app (AppLockDb's per-app password), or null. */
    public static String getAppPassword(String packageName) {
        return AppLockDb.getInstance(AntiVirusApplication.getAppContext()).getPassword(packageName);
    }

    private List<Entry> entries;
    private Uri uri, backupUri;

    public ExportData(Uri uri, List<Entry> entries, Uri backupUri) {
        this.uri = uri;
        // A null list becomes an immutable empty list, so entries is never null but cannot be
        // added to.
        this.entries = entries == null ? Collections.<Entry>emptyList() : entries;
        this.backupUri = backupUri;
    }
}
