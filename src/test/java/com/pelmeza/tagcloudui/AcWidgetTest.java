/*
 * Tests the apps tag-cloud widget end to end: placing and configuring it, AC_Service drawing tags
 * from each widget's table, tag taps, package install and remove broadcasts, upgrading old tables,
 * widget removal, and the broadcasts that restart the services. Each test builds its fixture
 * through AcTestHelper, using installed packages, a shadow widget id, a table named "t" plus that
 * id and a prefs file named after the id. It then drives the app and reads back the database, the
 * prefs and the drawn views. Services the app starts only wait in a queue, so a test calls
 * runStartedServices before it checks tags.
 */
package com.pelmeza.tagcloudui;

import static com.pelmeza.tagcloudui.AcTestHelper.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AcWidgetTest {

	@Test
	public void placingAnAppsWidgetShowsThePremadeAppsAsChosenInAppsList() {
		// Of these four, System UI must get no row at all and Notes gets a row that starts
		// inactive, so only a tick in AppsList can bring Notes into the cloud.
		installApp("com.android.camera", "Camera");
		installApp("com.example.notes", "Notes");
		installApp("com.android.settings", "Settings");
		installApp("com.android.systemui", "System UI");
		int id = newWidget(AC_WidgetSmall.class);

		ActivityController<AC_SmallConfigActivity> host = place(id);
		Activity config = host.get();
		assertEquals("0", value("SELECT active FROM t" + id + " WHERE url = 'com.example.notes'"));
		assertNull("blacklisted", value("SELECT name FROM t" + id + " WHERE url = 'com.android.systemui'"));
		// the first row is "Choose apps": tick Notes, untick Settings, then come back as the host does
		((ViewGroup) config.findViewById(R.id.ac_addapps).getParent()).getChildAt(0).performClick();
		// AppsList is built from the intent the config screen just started, so it works on
		// whatever widget id that intent carries.
		AppsList list = Robolectric.buildActivity(AppsList.class, shadowOf(config).getNextStartedActivity()).setup().get();
		shadowOf(list.getListView()).performItemClick(1);
		shadowOf(list.getListView()).performItemClick(2);
		// Cycling the config screen through pause, stop, restart and resume is how it sees the
		// return from AppsList; idle then runs whatever reload it posted to the main looper.
		host.pause().stop().restart().resume();
		idle();
		// This click stores ac_add_installed for the widget, which later decides whether newly
		// installed apps join its cloud as active.
		config.findViewById(R.id.ac_addapps).performClick();
		assertTrue(prefs(id).getBoolean("ac_add_installed", false));
		// the second row is "Setup button"
		((ViewGroup) config.findViewById(R.id.ac_addapps).getParent()).getChildAt(1).performClick();
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.editText)).setText("Apps");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		config.findViewById(R.id.ac_create_widget_button).performClick();

		// A configure screen has to end with RESULT_OK and the same widget id, or the host drops
		// the widget.
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertEquals(1, prefs(id).getInt("ac_initialized", 0));
		assertEquals("capped start size", 20, prefs(id).getInt("ac_startFontSizePort", 0));
		// Create only starts AC_Service; the tags exist once runStartedServices handles that
		// start.
		runStartedServices();
		assertEquals(asList("Camera", "Notes", "Apps"), tags(id));
	}

	@Test
	public void createEstimatesStartFontSizesFromAreaAndActiveAppCount() {
		installApp("com.android.camera", "Camera");
		installApp("com.android.mms", "Messaging");
		int id = newWidget(AC_WidgetSmall.class);
		Activity config = place(id).get();
		// The sizes are written after placing and before create, so the estimate uses 50x50 for
		// portrait and 30x30 for landscape.
		prefs(id).edit().putInt("wp", 50).putInt("hp", 50).putInt("wl", 30).putInt("hl", 30).commit();
		config.findViewById(R.id.ac_create_widget_button).performClick();
		// (sqrt((50*50/2 - 56) * 26 + 1600) - 40) / 13 = 10.8; landscape 30*30 gives 5.3
		assertEquals(10, prefs(id).getInt("ac_startFontSizePort", 0));
		// Both results are truncated: 10.8 is stored as 10, and 5.3 as 5.
		assertEquals(5, prefs(id).getInt("ac_startFontSizeLand", 0));
	}

	@Test
	public void serviceDrawsOneTagPerActiveAppSizedByCountPlusTheSetupTag() {
		int id = newWidget(AC_Widget43.class);
		int notSetUp = newWidget(AC_WidgetMini.class);
		// Gamma is inactive and Delta is flagged deleted, so only Alpha and Beta may be drawn, and
		// Beta's count of 80 against Alpha's 40 must give it the larger text.
		table(id, "Alpha|a.alpha|40|1", "Beta|b.beta|80|1", "Gamma|c.gamma|60|0", "Delta|d.delta|60|1|1");
		prefs(id).edit().putInt("ac_initialized", 1).putString("setup_button", "Setup").commit();

		// The intent names no widget, yet this one run redraws both widgets.
		runService(new Intent(app(), AC_Service.class));
		assertEquals(asList("Alpha", "Beta", "Setup"), tags(id));
		List<TextView> views = textViews(widgets().getViewFor(id), new ArrayList<TextView>());
		assertTrue(views.get(1).getTextSize() > views.get(0).getTextSize());
		// The mini widget has no ac_initialized pref, so it shows a single placeholder tag instead
		// of a table's tags.
		assertEquals(asList("Tag cloud"), tags(notSetUp));
	}

	@Test
	public void tappingATagLaunchesTheAppAndRaisesItsCount() {
		installApp("com.android.camera", "Camera");
		int id = newWidget(AC_WidgetSmall.class);
		table(id, "Camera|com.android.camera|40|1", "Gone|com.example.gone|40|1");
		// Gone's package is never installed, and its name is also stored as a boolean pref, which
		// the tap on it must remove.
		prefs(id).edit().putInt("ac_initialized", 1).putBoolean("com.example.gone", true).commit();
		runService(new Intent(app(), AC_Service.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));

		textViews(widgets().getViewFor(id), new ArrayList<TextView>()).get(0).performClick();
		idle();
		assertEquals("com.android.camera", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
		assertEquals("41", value("SELECT count FROM t" + id + " WHERE url = 'com.android.camera'"));
		// Runs the redraw the tap started, so the next lookup sees freshly drawn views.
		runStartedServices();

		// Tag 1 is Gone: with its package missing, nothing is launched, its row is flagged deleted
		// rather than removed, and its pref is cleared.
		textViews(widgets().getViewFor(id), new ArrayList<TextView>()).get(1).performClick();
		idle();
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertEquals("1", value("SELECT deleted FROM t" + id + " WHERE url = 'com.example.gone'"));
		assertTrue(!prefs(id).contains("com.example.gone"));
		runStartedServices();
		// The redraw leaves out the deleted row; with no setup_button pref the setup tag shows a
		// square (U+25A0).
		assertEquals(asList("Camera", "\u25A0"), tags(id));
	}

	@Test
	public void installedAndRemovedPackagesUpdateEveryAppsTable() {
		int id = newWidget(AC_WidgetSmall.class);
		int other = newWidget(AC_WidgetLarge.class);
		table(id, "Maps|com.example.maps|77|1");
		table(other, "Mail|com.example.mail|100|1");
		// Only the first widget has ac_add_installed, which is why Notes lands there as active and
		// in the other table as inactive.
		prefs(id).edit().putInt("ac_initialized", 1).putBoolean("ac_add_installed", true).commit();

		// Removal only flags the row deleted, so its count of 77 is still there when the package
		// comes back.
		packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.maps", AC_AppDeleted.class);
		assertEquals("1", value("SELECT deleted FROM t" + id + " WHERE url = 'com.example.maps'"));
		runStartedServices();
		assertEquals(asList("\u25A0"), tags(id));

		installApp("com.example.maps", "Maps");
		installApp("com.example.notes", "Notes");
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps", AC_AppInstalled.class);
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", AC_AppInstalled.class);
		assertEquals("0|77", value("SELECT deleted || '|' || count FROM t" + id + " WHERE url = 'com.example.maps'"));
		assertEquals("1|77", value("SELECT active || '|' || count FROM t" + id + " WHERE url = 'com.example.notes'"));
		assertEquals("0|100", value("SELECT active || '|' || count FROM t" + other + " WHERE url = 'com.example.notes'"));
		runStartedServices();
		assertEquals(asList("Maps", "Notes", "\u25A0"), tags(id));
	}

	@Test
	public void oldTablesGetTheDeletedColumnOnce() {
		int id = newWidget(AC_WidgetMedium.class);
		int other = newWidget(AC_Widget55.class);
		for (int widget : new int[] { id, other })
			sql("CREATE TABLE t" + widget + " (id INTEGER PRIMARY KEY, name, url, count, active)",
					"INSERT INTO t" + widget + " (name, url, count, active) VALUES ('Maps', 'com.example.maps', 40, 1)");
		// Only the first widget is initialized; the second table gets its column through the
		// removal broadcast, not through a redraw.
		prefs(id).edit().putInt("ac_initialized", 1).commit();

		Intent redraw = new Intent(app(), AC_Service.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		runService(redraw);
		assertEquals(asList("Maps", "\u25A0"), tags(id));
		// The second run, with deletedversion already set, must still draw the same tags, so the
		// column is added only once.
		assertTrue(prefs(id).getBoolean("deletedversion", false));
		runService(redraw);
		assertEquals(asList("Maps", "\u25A0"), tags(id));

		packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.maps", AC_AppDeleted.class);
		assertEquals("1", value("SELECT deleted FROM t" + other + " WHERE url = 'com.example.maps'"));
		assertTrue(prefs(other).getBoolean("deletedversion", false));
	}

	@Test
	public void removingAnAppsWidgetDropsItsPrefsAndTable() {
		for (Class<? extends AppWidgetProvider> provider : asList(AC_WidgetSmall.class, AC_WidgetMedium.class,
				AC_WidgetLarge.class, AC_WidgetMini.class, AC_Widget43.class, AC_Widget55.class)) {
			int id = newWidget(provider);
			table(id, "Maps|com.example.maps|40|1");
			prefs(id).edit().putInt("ac_initialized", 1).commit();
			// ACTION_APPWIDGET_DELETED goes straight to each provider's onReceive, which must
			// empty the widget's prefs and drop its table.
			widgets().getAppWidgetProviderFor(id).onReceive(app(),
					new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
			assertTrue(provider.getSimpleName(), prefs(id).getAll().isEmpty());
			assertNull(provider.getSimpleName(), value("SELECT name FROM sqlite_master WHERE name = 't" + id + "'"));
		}
	}

	@Test
	public void bootUpgradeAndConfigurationChangeRestartTheServices() {
		List<String> all = asList("AC_Service", "BC_Service", "CC_Service");
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(all, startedServices());
		// A replace broadcast for another package starts nothing; only this app's own package name
		// restarts the three services.
		packageBroadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.other", OnUpgradeReceiver.class);
		assertTrue(startedServices().isEmpty());
		packageBroadcast(Intent.ACTION_PACKAGE_REPLACED, "com.pelmeza.tagcloudui", OnUpgradeReceiver.class);
		assertEquals(all, startedServices());
		// startedServices drains the queue on each call, so every check sees only the starts
		// caused by the step before it.
		app().onConfigurationChanged(new Configuration(app().getResources().getConfiguration()));
		assertEquals(all, startedServices());
	}

	/** Robolectric registers manifest receivers by action only, so a package: broadcast names its receiver. */
	private static void packageBroadcast(String action, String pkg, Class<?> receiver) {
		// setClass makes the broadcast explicit, so only the named receiver gets it; idle lets it
		// finish before the results are read.
		app().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).setClass(app(), receiver));
		idle();
	}
}
