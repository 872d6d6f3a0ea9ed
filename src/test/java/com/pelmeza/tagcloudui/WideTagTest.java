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

/** With real text widths, a top tag wider than a Medium widget makes each service draw one size smaller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WideTagTest {

	@Test
	public void appsCloudShrinksAroundAWideTag() throws Exception {
		int id = medium(AC_WidgetMedium.class, "ac");
		AcTestHelper.table(id, "Mountain weather station|org.mountain|400|1", "Cal|a.cal|40|1", "Cam|a.cam|40|1");
		Intent intent = forWidget(AC_Service.class, id);
		AC_Service service = Robolectric.buildService(AC_Service.class, intent).create().get();
		drawWithin(() -> service.onHandleIntent(intent));
		assertEquals(asList("Cal", "Cam", "Mountain weather s", "\u25A0"), AcTestHelper.tags(id));
		assertShrunk(id, "ac");
	}

	@Test
	public void bookmarksCloudShrinksAroundAWideTag() throws Exception {
		int id = medium(BC_WidgetMedium.class, "bc");
		AppDatabase db = new AppDatabase(AcTestHelper.app());
		db.open();
		db.createTable(Integer.toString(id));
		for (String[] row : new String[][] { { "Mountain weather station", "http://mountain", "200" },
				{ "Cal", "http://cal", "0" }, { "Cam", "http://cam", "0" } }) {
			db.insertApp(row[0], row[1], Integer.parseInt(row[2]), Integer.toString(id));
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
		assertEquals(asList("Ann", "Bob", "Maximiliane Oberha", "\u25A0"), AcTestHelper.tags(id));
		assertShrunk(id, "cc");
	}

	/** A Medium widget placed and set up: its size code and area as its config screen stores them, start size 20. */
	private static int medium(Class<? extends AppWidgetProvider> provider, String prefix) {
		int id = AcTestHelper.widgets().createWidget(provider, R.layout.ac_temp);
		AcTestHelper.prefs(id).edit().putInt("widgetsize", 1).putInt(prefix + "_initialized", 1)
				.putInt(prefix + "_startFontSizePort", 20).putInt(prefix + "_startFontSizeLand", 20).commit();
		WidgetLayoutHelper.saveWidgetSize(AcTestHelper.app(), id);
		return id;
	}

	private static Intent forWidget(Class<?> service, int id) {
		return new Intent(AcTestHelper.app(), service).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
	}

	/** Runs the drawing on a worker thread, as IntentService does, and fails if it has not returned in time. */
	private static void drawWithin(Runnable draw) throws Exception {
		ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			return thread;
		});
		try {
			worker.submit(draw).get(20, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			fail("the service did not return");
		} finally {
			worker.shutdownNow();
		}
	}

	private static void assertShrunk(int id, String prefix) {
		SharedPreferences prefs = AcTestHelper.prefs(id);
		int kept = prefs.getInt(prefix + "_lastGoodFontSizePort", 0);
		assertTrue("stored size " + kept, kept > 0 && kept < 20);
	}
}
