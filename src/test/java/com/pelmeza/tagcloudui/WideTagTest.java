/*
 * Robolectric tests with native graphics that seed each cloud's data for one widget, run the
 * matching service's onHandleIntent on a bounded worker thread, then check the drawn tag labels
 * and the font size stored in that widget's preferences. The medium and tiny helpers create the
 * widget and commit its preferences, and the data and preferences are written before the service
 * is built, so the draw reads them. assertShrunk then checks the stored size against the start
 * size of 20.
 */
package com.pelmeza.tagcloudui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** With real text widths, a tag or setup label wider than the widget makes each service draw one size smaller, and a cloud that cannot fit stops at size 1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WideTagTest {

	@Test
	public void appsCloudShrinksAroundAWideTag() throws Exception {
		int id = medium(AC_WidgetMedium.class, "ac");
		// The wide row is listed first, yet the expected tags put it after Cal and Cam.
		AcTestHelper.table(id, "Mountain weather station|org.mountain|400|1", "Cal|a.cal|40|1", "Cam|a.cam|40|1");
		Intent intent = forWidget(AC_Service.class, id);
		AC_Service service = Robolectric.buildService(AC_Service.class, intent).create().get();
		drawWithin(() -> service.onHandleIntent(intent));
		assertEquals(asList("Cal", "Cam", "Mountain weather s", "\u25A0"), AcTestHelper.tags(id));
		// Passing means the stored size fell below the start size of 20 that medium wrote.
		assertShrunk(id, "ac");
	}

	@Test
	public void bookmarksCloudShrinksAroundAWideTag() throws Exception {
		int id = medium(BC_WidgetMedium.class, "bc");
		BC_Database db = new BC_Database(AcTestHelper.app());
		db.open();
		// The table is named by the widget id as a string, and every insert and update below
		// passes the same name.
		db.createTable(Integer.toString(id));
		for (String[] row : new String[][] { { "Mountain weather station", "http://mountain", "200" },
				{ "Cal", "http://cal", "0" }, { "Cam", "http://cam", "0" } }) {
			db.insertBookmark(row[0], row[1], Integer.parseInt(row[2]), Integer.toString(id));
			// Each row is marked active by its url right after it is inserted.
			db.updateActive(row[1], true, Integer.toString(id));
		}
		db.close();
		Intent intent = forWidget(BC_Service.class, id);
		BC_Service service = Robolectric.buildService(BC_Service.class, intent).create().get();
		drawWithin(() -> service.onHandleIntent(intent));
		assertEquals(asList("Cal", "Cam", "Mountain weather s", "\u25A0"), AcTestHelper.tags(id));
		assertShrunk(id, "bc");
	}

	@Test
	public void contactsCloudShrinksAroundAWideTag() throws Exception {
		int id = medium(CC_WidgetMedium.class, "cc");
		CcHelper.row(id, "Maximiliane Oberhauser-Lindqvist", 1, 300, true);
		CcHelper.row(id, "Ann", 2, 0, true);
		CcHelper.row(id, "Bob", 3, 0, true);
		Intent intent = forWidget(CC_Service.class, id);
		CC_Service service = Robolectric.buildService(CC_Service.class, intent).create().get();
		drawWithin(() -> service.onHandleIntent(intent));
		// As with the other clouds, the long name is cut to 18 characters ("Maximiliane Oberha").
		assertEquals(asList("Ann", "Bob", "Maximiliane Oberha", "\u25A0"), AcTestHelper.tags(id));
		assertShrunk(id, "cc");
	}

	@Test
	public void everyCloudStopsAtSizeOneWhenItsTagsCannotFit() throws Exception {
		int apps = tiny(AC_WidgetMini.class, "ac");
		int bookmarks = tiny(BC_WidgetMini.class, "bc");
		int contacts = tiny(CC_WidgetMini.class, "cc");
		// The thirty app rows are collected and written in one call after the loop, while bookmark
		// and contact rows are written inside it.
		String[] appRows = new String[30];
		BC_Database db = new BC_Database(AcTestHelper.app());
		db.open();
		db.createTable(Integer.toString(bookmarks));
		for (int n = 0; n < 30; n++) {
			appRows[n] = "App" + n + "|a.p" + n + "|40|1";
			db.insertBookmark("Site" + n, "http://site" + n, 0, Integer.toString(bookmarks));
			db.updateActive("http://site" + n, true, Integer.toString(bookmarks));
			// n + 1 gives each contact a distinct third argument from 1 to 30.
			CcHelper.row(contacts, "Person" + n, n + 1, 40, true);
		}
		db.close();
		AcTestHelper.table(apps, appRows);

		drawEach(apps, bookmarks, contacts);

		// Each entry pairs a widget id, its preference prefix and the expected first tag, and the
		// id is cast back from Object.
		for (Object[] widget : new Object[][] { { apps, "ac", "App0" }, { bookmarks, "bc", "Site0" }, { contacts, "cc", "Person0" } }) {
			// The default 0 makes a missing key fail, so the size must really have been stored as
			// 1.
			assertEquals(1, AcTestHelper.prefs((Integer) widget[0]).getInt(widget[1] + "_lastGoodFontSizePort", 0));
			assertEquals(widget[2], AcTestHelper.tags((Integer) widget[0]).get(0));
		}
	}

	@Test
	public void aSetupLabelWiderThanTheWidgetShrinksTheCloud() throws Exception {
		int apps = tiny(AC_WidgetMini.class, "ac");
		int bookmarks = tiny(BC_WidgetMini.class, "bc");
		int contacts = tiny(CC_WidgetMini.class, "cc");
		AcTestHelper.table(apps, "Cal|a.cal|40|1");
		BC_Database db = new BC_Database(AcTestHelper.app());
		db.open();
		db.createTable(Integer.toString(bookmarks));
		db.insertBookmark("Web", "http://web", 0, Integer.toString(bookmarks));
		db.updateActive("http://web", true, Integer.toString(bookmarks));
		db.close();
		CcHelper.row(contacts, "Ann", 1, 40, true);
		// This overrides tiny's 40 by 10 area and start size 3 with 100 by 100 and start size 20,
		// and commits before any drawing.
		for (int id : new int[] { apps, bookmarks, contacts })
			AcTestHelper.prefs(id).edit().putInt("wp", 100).putInt("hp", 100).putInt("ac_startFontSizePort", 20)
					.putInt("bc_startFontSizePort", 20).putInt("cc_startFontSizePort", 20)
					.putString("setup_button", "Settings and more").commit();

		drawEach(apps, bookmarks, contacts);

		// The setup label comes last, after the single data tag.
		assertEquals(asList("Cal", "Settings and more"), AcTestHelper.tags(apps));
		assertShrunk(apps, "ac");
		assertEquals(asList("Web", "Settings and more"), AcTestHelper.tags(bookmarks));
		assertShrunk(bookmarks, "bc");
		assertEquals(asList("Ann", "Settings and more"), AcTestHelper.tags(contacts));
		assertShrunk(contacts, "cc");
	}

	/** A Mini widget set up with a 40 by 10 dp area and start size 3, where thirty tags do not fit even at size 1. */
	private static int tiny(Class<? extends AppWidgetProvider> provider, String prefix) {
		int id = AcTestHelper.widgets().createWidget(provider, R.layout.ac_temp);
		// Start size 3 leaves only sizes 3, 2 and 1 to try before the cloud stops at 1.
		AcTestHelper.prefs(id).edit().putInt(prefix + "_initialized", 1).putInt("wp", 40).putInt("hp", 10)
				.putInt(prefix + "_startFontSizePort", 3).commit();
		return id;
	}

	/** A Medium widget placed and set up: its size code and area as its config screen stores them, start size 20. */
	private static int medium(Class<? extends AppWidgetProvider> provider, String prefix) {
		int id = AcTestHelper.widgets().createWidget(provider, R.layout.ac_temp);
		AcTestHelper.prefs(id).edit().putInt("widgetsize", 1).putInt(prefix + "_initialized", 1)
				.putInt(prefix + "_startFontSizePort", 20).putInt(prefix + "_startFontSizeLand", 20).commit();
		// This runs after "widgetsize" is committed, and medium itself writes no wp or hp.
		WidgetLayoutHelper.saveWidgetSize(AcTestHelper.app(), id);
		return id;
	}

	/** Each service draws its own widget, as the host starts them, within the bound. */
	private static void drawEach(int apps, int bookmarks, int contacts) throws Exception {
		Intent intent = forWidget(AC_Service.class, apps);
		AC_Service appsService = Robolectric.buildService(AC_Service.class, intent).create().get();
		drawWithin(() -> appsService.onHandleIntent(intent));
		Intent intent2 = forWidget(BC_Service.class, bookmarks);
		BC_Service bookmarksService = Robolectric.buildService(BC_Service.class, intent2).create().get();
		drawWithin(() -> bookmarksService.onHandleIntent(intent2));
		Intent intent3 = forWidget(CC_Service.class, contacts);
		CC_Service contactsService = Robolectric.buildService(CC_Service.class, intent3).create().get();
		drawWithin(() -> contactsService.onHandleIntent(intent3));
	}

	private static Intent forWidget(Class<?> service, int id) {
		// The same intent is given to buildService and then to onHandleIntent, carrying the id as
		// the standard EXTRA_APPWIDGET_ID extra.
		return new Intent(AcTestHelper.app(), service).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
	}

	/** Runs the drawing on a worker thread, as IntentService does, and fails if it has not returned in time. */
	private static void drawWithin(Runnable draw) throws Exception {
		ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
			Thread thread = new Thread(runnable);
			// A daemon thread cannot keep the test JVM alive if a draw hangs past the timeout.
			thread.setDaemon(true);
			return thread;
		});
		try {
			// get also rethrows anything thrown by the draw, wrapped in an ExecutionException, so
			// a failure inside the service fails the test too.
			worker.submit(draw).get(20, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			fail("the service did not return");
		} finally {
			// shutdownNow interrupts the worker if it is still running after a timeout.
			worker.shutdownNow();
		}
	}

	private static void assertShrunk(int id, String prefix) {
		SharedPreferences prefs = AcTestHelper.prefs(id);
		int kept = prefs.getInt(prefix + "_lastGoodFontSizePort", 0);
		// kept > 0 rejects a missing key, and kept < 20 rejects a cloud left at its start size; a
		// stored 20 fails, while 19 down to 1 passes.
		assertTrue("stored size " + kept, kept > 0 && kept < 20);
	}
}
