/*
 * Handles a broadcast whose data URI names a package, and adds that package to the widgets' app
 * tables only if it has a launcher activity, stored under its display label. Each table visited
 * first gets its deleted column once, as in the deletion receiver, and the widget's
 * "ac_add_installed" option is passed to upsertApp. AC_Service is started afterwards. Any
 * exception, such as the package not being found, ends the method silently, and then the service
 * is not started.
 */
package com.pelmeza.tagcloudui;

import java.util.Iterator;
import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

public class AC_AppInstalled extends BroadcastReceiver {
	public static final String TAG = "ACAppInstalled";
	private Cursor cursor;
	private String packageName, appName;
	private String pendingLabel;

	@Override
	public void onReceive(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		packageName = intent.getData().getSchemeSpecificPart();
		try {
			appName = pm.getPackageInfo(packageName, 0).applicationInfo.loadLabel(pm).toString();
		
			// the new app is only added for each of its launcher activities
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		    // Every launcher activity on the device is listed and filtered to this package. The
		    // table update runs once per matching activity, so a package with two launcher
		    // activities is upserted twice.
		    List<ResolveInfo> pkgAppsList = pm.queryIntentActivities( mainIntent, 0);
		    Iterator<ResolveInfo> launcherIterator = pkgAppsList.iterator();
		    ResolveInfo mInfo;
		    String currentPName;
		    while (launcherIterator.hasNext()) {
		    	mInfo = launcherIterator.next();
		        currentPName = mInfo.activityInfo.packageName;
		        if (!packageName.equals(currentPName)) continue;
			
				// add installed app to the list of launchable apps
		        AC_Database database = new AC_Database(context);
				database.open();
				cursor = database.getTableNames();
				cursor.moveToFirst();
				SharedPreferences preferences;
				if ((packageName != null) & (appName != null)) {
					while(cursor.moveToNext()) {
						if (cursor.getString(0).equals("android_metadata")) continue;
						// The table name minus its first character is the widget id that names
						// that widget's preferences file.
						preferences = context.getSharedPreferences(cursor.getString(0).substring(1), 0);
						if (!preferences.getBoolean("deletedversion", false)) {
							try { database.addDeletedColumn(cursor.getString(0).substring(1)); } catch (Exception e) {}
							preferences.edit().putBoolean("deletedversion", true).commit();
						}

						// Each widget's "add installed apps" option is passed on as
						// upsertApp's last argument.
						if (preferences.getBoolean("ac_add_installed", false))
							try { database.upsertApp(appName, packageName, cursor.getString(0), true); } catch (Exception ex) {}
						else
							try{ database.upsertApp(appName, packageName, cursor.getString(0), false); } catch (Exception ex) {}
					}
					database.close();
					cursor.close();
				}
		    }
			// Also reached when no launcher activity matched, so the service still starts in that
			// case.
			Intent servIntent = new Intent(context, AC_Service.class);
	        context.startService(servIntent);
		} catch(Exception e) {}
	}
}
