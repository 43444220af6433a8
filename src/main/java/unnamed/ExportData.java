package unnamed;

import android.net.Uri;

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
