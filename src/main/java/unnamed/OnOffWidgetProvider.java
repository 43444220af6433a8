/*
 * Home-screen widget acting as an on/off control for the lock service. onUpdate binds each
 * widget's tap to a broadcast back to this provider; onReceive then either asks for unlock with
 * the widget flag when the service is enabled, or enables it, starts the lock service and
 * broadcasts a widget refresh plus two app-wide notices.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.security.myruangjian.protieoxi.R;

public class OnOffWidgetProvider extends AppWidgetProvider {
	@Override
	public void onReceive(Context context, Intent intent) {
		// super handles the standard widget broadcasts, including the update sent below that
		// reaches onUpdate.
		super.onReceive(context, intent);

		if (intent.getAction().equals("action_click_on_off")) {
			// Turning off goes through the unlock screen for this app's own package with
			// widgetOnOff true, so the preference is not changed here.
			if(BooleanPrefs.getBoolean(context, "enableService", false))
				LockManager.showUnlockForPackage(context, context.getPackageName(), true, false);
			else {
				BooleanPrefs.setBoolean(context, "enableService", true);
				if(BooleanPrefs.getBoolean(context, "enableService", false))
                    AppUtils.startLockService(context);
				else AppUtils.stopLockService(context);
				// Collects the ids of placed instances of this widget so the refresh reaches all
				// of them.
				AppWidgetManager gm = AppWidgetManager.getInstance(context);
				int[] appWidgetIds = gm
						.getAppWidgetIds(new ComponentName(context, OnOffWidgetProvider.class));

				Intent updateIntent = new Intent(context, OnOffWidgetProvider.class);

				updateIntent
						.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
						appWidgetIds);
				context.sendBroadcast(updateIntent);

				Intent	in = new Intent();
				in.setAction("action_on_off_service_from_widget");
				context.sendBroadcast(in);

				Intent i = new Intent();
				i.setAction("action_start_stop_notification");
				context.sendBroadcast(i);
			}
		}

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// A tap on the widget comes back to onReceive as action_click_on_off.
		Intent click = new Intent(context, OnOffWidgetProvider.class).setAction("action_click_on_off");
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_on_off);
		views.setOnClickPendingIntent(R.id.widget_on_off,
				PendingIntent.getBroadcast(context, 0, click, PendingIntent.FLAG_UPDATE_CURRENT));
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
