/*
 * Tests taps on the bookmarks widget's tags. A tap opens the URL with a view intent, raises the
 * row's count by one and starts BC_Service for that widget. A URL that is not a kept bookmark is
 * dropped from the table and opens nothing. With bc_resize_tags off, a tap opens the URL without
 * counting or redrawing.
 */
package com.pelmeza.tagcloudui;

import static com.pelmeza.tagcloudui.BcTests.addBookmark;
import static com.pelmeza.tagcloudui.BcTests.context;
import static com.pelmeza.tagcloudui.BcTests.draw;
import static com.pelmeza.tagcloudui.BcTests.fillTable;
import static com.pelmeza.tagcloudui.BcTests.idle;
import static com.pelmeza.tagcloudui.BcTests.prefs;
import static com.pelmeza.tagcloudui.BcTests.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BcLaunchTest {

	private ShadowApplication app;

	@Before
	public void setUp() {
		BcTests.setUp();
		app = shadowOf((Application) context());
	}

	@Test
	public void tappingATagOpensItsUrlAndRaisesItsCount() {
		addBookmark("Alpha", "http://alpha.test/", 0, 1);
		int id = shadowOf(AppWidgetManager.getInstance(context())).createWidget(BC_WidgetSmall.class, R.layout.bc_temp);
		fillTable(id, "Alpha http://alpha.test/ 50 1");
		prefs(id).edit().putInt("bc_initialized", 1).commit();
		draw(new Intent(context(), BC_Service.class).putExtra("appWidgetId", id));

		// The click goes through the drawn bc_tag view, so it uses whatever intent the service
		// attached to it; idle lets the handling finish.
		shadowOf(AppWidgetManager.getInstance(context())).getViewFor(id).findViewById(R.id.bc_tag).performClick();
		idle();

		Intent browser = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://alpha.test/", browser.getDataString());
		assertEquals(Arrays.asList("Alpha 51 1"), rows(id));
		// The redraw start carries the tapped widget's id.
		Intent redraw = app.getNextStartedService();
		assertEquals(BC_Service.class.getName(), redraw.getComponent().getClassName());
		assertEquals(id, redraw.getIntExtra("appWidgetId", 0));
	}

	@Test
	public void aUrlThatIsNoLongerABookmarkIsDroppedAndUncountedTapsDoNotRedraw() {
		addBookmark("Gone", "http://gone.test/", 0, 0);
		addBookmark("Kept", "http://kept.test/", 0, 1);
		// Gone was added with its last flag 0 and Lost was never added, so both taps must drop the
		// row and open nothing.
		fillTable(7, "Gone http://gone.test/ 50 1", "Kept http://kept.test/ 50 1", "Lost http://lost.test/ 50 1");
		tap(7, "http://gone.test/");
		tap(7, "http://lost.test/");
		assertNull(app.getNextStartedActivity());
		assertEquals(Arrays.asList("Kept 50 1"), rows(7));

		// Drains the service starts the first two taps queued, so the final assertNull sees only
		// what the third tap starts.
		while (app.getNextStartedService() != null) {
		}
		prefs(7).edit().putBoolean("bc_resize_tags", false).commit();
		tap(7, "http://kept.test/");
		assertEquals("http://kept.test/", app.getNextStartedActivity().getDataString());
		// With bc_resize_tags off the count stays at 50.
		assertEquals(Arrays.asList("Kept 50 1"), rows(7));
		assertNull(app.getNextStartedService());
	}

	/**
	 * Sends the launch broadcast directly, with url and appWidgetId extras, without drawing a
	 * widget first.
	 */
	private static void tap(int id, String url) {
		context().sendBroadcast(new Intent("com.pelmeza.tagcloudui.action.BC_TAG_LAUNCH")
				.putExtra("url", url).putExtra("appWidgetId", id));
		idle();
	}
}
