package com.pelmeza.tagcloudui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Phone-side steps shared by the apps-cloud tests. */
final class AcTestHelper {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Installs a package with a launcher activity, as the phone's package manager would list it. */
	static void installApp(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	static SharedPreferences prefs(int widgetId) {
		return app().getSharedPreferences(Integer.toString(widgetId), 0);
	}

	/** Opens the small widget's config screen as the host does on placing it, and lets the app load finish. */
	static ActivityController<AC_SmallConfigActivity> place(int widgetId) {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<AC_SmallConfigActivity> config = Robolectric.buildActivity(AC_SmallConfigActivity.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup();
		idle();
		return config;
	}

	static ShadowAppWidgetManager widgets() {
		ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app()));
		manager.setAlwaysRecreateViewsDuringUpdate(true);
		return manager;
	}

	static int newWidget(Class<? extends AppWidgetProvider> provider) {
		return widgets().createWidget(provider, R.layout.ac_temp);
	}

	/** Runs AC_Service on an intent the app started (or built), as the host's worker thread would. */
	static void runService(Intent intent) {
		Robolectric.buildService(AC_Service.class, intent).create().get().onHandleIntent(intent);
	}

	/** Runs every AC_Service start waiting in the queue. */
	static void runStartedServices() {
		Intent next;
		while ((next = shadowOf(app()).getNextStartedService()) != null)
			if (next.getComponent().getClassName().equals(AC_Service.class.getName())) runService(next);
	}

	/** Simple names of the services started since the last call. */
	static List<String> startedServices() {
		List<String> names = new ArrayList<>();
		Intent next;
		while ((next = shadowOf(app()).getNextStartedService()) != null)
			names.add(next.getComponent().getShortClassName().substring(1));
		return names;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the widget's tags, trimmed, in drawing order. */
	static List<String> tags(int widgetId) {
		List<String> texts = new ArrayList<>();
		for (TextView view : textViews(widgets().getViewFor(widgetId), new ArrayList<TextView>()))
			texts.add(view.getText().toString().trim());
		return texts;
	}

	static List<TextView> textViews(View view, List<TextView> found) {
		if (view instanceof TextView) found.add((TextView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				textViews(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	/** Runs SQL on the app's apps-cloud database (fixtures and look-ups). */
	static void sql(String... statements) {
		SQLiteDatabase db = app().openOrCreateDatabase("AC_Database.db", 0, null);
		for (String statement : statements) db.execSQL(statement);
		db.close();
	}

	static String value(String query) {
		SQLiteDatabase db = app().openOrCreateDatabase("AC_Database.db", 0, null);
		Cursor cursor = db.rawQuery(query, null);
		String result = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return result;
	}

	/** A widget table with rows "name|package|count|active[|deleted]". */
	static void table(int widgetId, String... rows) {
		sql("CREATE TABLE t" + widgetId + " (id INTEGER PRIMARY KEY, name, url, count, active, deleted)");
		for (String row : rows) {
			String[] f = row.split("\\|");
			sql("INSERT INTO t" + widgetId + " (name, url, count, active, deleted) VALUES ('" + f[0] + "', '" + f[1] + "', "
					+ f[2] + ", " + f[3] + ", " + (f.length > 4 ? f[4] : "0") + ")");
		}
	}
}
