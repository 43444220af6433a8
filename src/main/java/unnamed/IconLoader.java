/*
 * Loads app icons off the UI thread into a shared in-memory cache keyed by caller-chosen strings.
 * loadIcon serves a cached bitmap at once; on a miss it shows a transparent placeholder and starts
 * an IconLoadTask unless one for that key is pending. The task turns the ApplicationInfo or
 * ResolveInfo icon into a bitmap, caches it and runs the callback; it never touches the ImageView,
 * so the icon appears only when a later loadIcon call hits the cache.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IconLoader {
    private static IconLoader instance;

    private Context context;

    private ArrayList<String> pendingKeys = new ArrayList<String>();
    /**
     * Synchronized because doInBackground writes it from worker threads while loadIcon reads it on
     * the caller's thread.
     */
    private Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * Once an instance exists later calls return it, so the Context from the first call is the one
     * every load uses.
     */
    public static IconLoader getInstance(Context ctx, int width, int height){
        if(instance == null){
            synchronized(IconLoader.class){
                instance = new IconLoader(ctx, width, height);
            }
        }
        return instance;
    }

    private IconLoader(Context appContext, int width, int height){
        context = appContext;
    }
    @SuppressLint("NewApi")
	public void loadIcon(String key, ApplicationInfo appInfo, ResolveInfo resolveInfo, ImageView imageView, boolean onlyCached, Runnable callback){
        Bitmap bitmap = bitmapCache.get(key);

        if(bitmap != null){
            imageView.setImageBitmap(bitmap);
        }
        else{
            imageView.setImageDrawable(ContextCompat.getDrawable(context, android.R.color.transparent));

            // onlyCached callers get just the placeholder; the pendingKeys check stops a second
            // task for a key already loading.
            if(!onlyCached && !pendingKeys.contains(key)){
                IconLoadTask task = new IconLoadTask(key, appInfo, resolveInfo, callback);
                // Before Honeycomb execute() is used; later, the thread pool executor lets several
                // icons load in parallel.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
                    task.execute();
                else
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    class IconLoadTask extends AsyncTask<Void, Void, Bitmap>{
        private String key;
        private ApplicationInfo appInfo;
        private ResolveInfo resolveInfo;
        private Runnable callback;
        private PackageManager packageManager;

        public IconLoadTask(String key, ApplicationInfo appInfo, ResolveInfo resolveInfo, Runnable callback){
            this.key = key;
            this.callback = callback;
            this.appInfo = appInfo;
            this.resolveInfo = resolveInfo;
            packageManager = context.getPackageManager();
        }
        @Override
        protected void onPreExecute(){
            // Marked pending on the UI thread before work starts, so a repeat loadIcon for the
            // same key is skipped.
            pendingKeys.add(key);
        }
        @Override
        protected Bitmap doInBackground(Void... args){
            try{
                Drawable icon = null;
                // ApplicationInfo takes precedence; ResolveInfo is used only when appInfo is null,
                // and with both null no icon loads.
                if(appInfo != null)
                {
                    icon = appInfo.loadIcon(packageManager);
                }
                else if(resolveInfo != null)
                    icon = resolveInfo.loadIcon(packageManager);

                if(icon != null){
                    Bitmap bitmap = AppUtils.drawableToBitmap(icon);
                    if(bitmap == null)
                        return null;
                    bitmapCache.put(key, bitmap);
                    return bitmap;
                }
                else
                    return null;
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap){
            deliverResult(bitmap);
        }
        protected void deliverResult(Bitmap bitmap){
            // Cleared whether or not loading succeeded, so a failed key can be retried; the
            // callback runs only for a non-null bitmap.
            pendingKeys.remove(key);
            if(bitmap != null)
                callback.run();
        }

    }

}
