/*
 * Robolectric tests for the bookmark tag widgets, run against the bookmarks provider registered by
 * BcTests.setUp. One test walks the whole placement flow. The configure activity copies browser
 * bookmarks into the widget's table, BookmarksList marks the picks, and the create button returns
 * the result and starts BC_Service, whose drawing is then checked. The other tests check that one
 * service run draws only initialized widgets, and that each provider's delete broadcast drops that
 * widget's prefs and table while other tables stay.
 */
package com.pelmeza.tagcloudui;

import static com.pelmeza.tagcloudui.BcTests.addBookmark;
import static com.pelmeza.tagcloudui.BcTests.clickRow;
import static com.pelmeza.tagcloudui.BcTests.context;
import static com.pelmeza.tagcloudui.BcTests.draw;
import static com.pelmeza.tagcloudui.BcTests.fillTable;
import static com.pelmeza.tagcloudui.BcTests.idle;
import static com.pelmeza.tagcloudui.BcTests.prefs;
import static com.pelmeza.tagcloudui.BcTests.rows;
import static com.pelmeza.tagcloudui.BcTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class BcWidgetTest {

	/**
	 * Shadow of the app widget manager; it hands out widget ids and keeps the views last pushed to
	 * each widget, which texts() reads back.
	 */
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		BcTests.setUp();
		widgets = shadowOf(AppWidgetManager.getInstance(context()));
	}

	@Test
	public void placingAWidgetShowsTheChosenBookmarksAsTags() {
		addBookmark("Alpha", "http://alpha.test/", 5, 1);
		addBookmark("Beta", "http://beta.test/", 3, 1);
		addBookmark("Gamma", "http://gamma.test/", 1, 1);
		// Visited but not bookmarked (bookmark 0), so it must not reach the table: only three rows
		// are expected below.
		addBookmark("History", "http://history.test/", 9, 0);
		int id = widgets.createWidget(BC_WidgetSmall.class, R.layout.bc_temp);
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		ActivityController<BC_SmallConfigActivity> setup = Robolectric.buildActivity(BC_SmallConfigActivity.class, configure).setup();
		idle();
		// Idle lets the import finish first; counts are stored as visits plus 40 (Alpha's 5
		// becomes 45) and every row starts inactive.
		assertEquals(Arrays.asList("Alpha 45 0", "Beta 43 0", "Gamma 41 0"), rows(id));

		// This opens BookmarksList. The setup activity is paused while the list is in front and
		// resumed afterwards, so it sees the ticks made there.
		clickRow(setup.get().getWindow().getDecorView(), "Choose bookmarks");
		Intent choose = shadowOf(setup.get()).getNextStartedActivity();
		setup.pause();
		ListView list = Robolectric.buildActivity(BookmarksList.class, choose).setup().get().getListView();
		// Ticks rows 0 and 2, Alpha and Gamma, which sets them active in the widget's table.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(2);
		setup.resume();
		setup.get().findViewById(R.id.bc_create_widget_button).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
		assertEquals(id, shadowOf(setup.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(setup.get().isFinishing());
		// bc_initialized 1 marks the widget as set up; the service test below shows BC_Service
		// draws only widgets with this flag.
		assertEquals(1, prefs(id).getInt("bc_initialized", 0));
		Intent start = shadowOf(setup.get()).getNextStartedService();
		assertEquals(BC_Service.class.getName(), start.getComponent().getClassName());
		draw(start);
		// Only active tags are drawn, each padded with a space on both sides, then the setup
		// button; with no setup_button pref its label is the square.
		assertEquals(Arrays.asList(" Alpha ", " Gamma ", " \u25a0 "), texts(widgets.getViewFor(id)));
	}

	@Test
	public void serviceRedrawsEveryInitializedWidget() {
		int medium = widgets.createWidget(BC_WidgetMedium.class, R.layout.bc_temp);
		int empty = widgets.createWidget(BC_WidgetMini.class, R.layout.bc_temp);
		int unset = widgets.createWidget(BC_Widget55.class, R.layout.bc_temp);
		// fillTable subtracts 40 before inserting, so 50 reads back as 50; Beta is inactive and
		// the long title is there to be cut short.
		fillTable(medium, "Alpha http://alpha.test/ 50 1", "Beta http://beta.test/ 40 0", "A_very_long_bookmark_title http://long.test/ 45 1");
		fillTable(empty);
		fillTable(unset, "Delta http://delta.test/ 50 1");
		prefs(medium).edit().putInt("bc_initialized", 1).putString("setup_button", "Set").commit();
		prefs(empty).edit().putInt("bc_initialized", 1).commit();

		// An intent without a widget id makes the service go over every widget.
		draw(new Intent(context(), BC_Service.class));

		// The 26-character title is cut to its first 18 characters, and the setup_button pref
		// replaces the square label.
		assertEquals(Arrays.asList(" A_very_long_bookma ", " Alpha ", " Set "), texts(widgets.getViewFor(medium)));
		// A widget with an empty table is still drawn, but only its button, with no padding.
		assertEquals(Arrays.asList("■"), texts(widgets.getViewFor(empty)));
		// Without bc_initialized its view keeps the bc_temp layout text it was created with.
		assertEquals(Arrays.asList("Tag cloud"), texts(widgets.getViewFor(unset)));
	}

	@Test
	public void removingAWidgetDropsItsPrefsAndTable() throws Exception {
		// A table for another widget id, checked at the end to show that deletion touches only the
		// deleted widget's table.
		fillTable(99, "Kept http://kept.test/ 50 1");
		Class<?>[] providers = { BC_WidgetSmall.class, BC_WidgetMedium.class, BC_WidgetLarge.class,
				BC_WidgetMini.class, BC_Widget43.class, BC_Widget55.class };
		// The loop index doubles as the widget id, giving each provider class its own table and
		// prefs to delete.
		for (int id = 0; id < providers.length; id++) {
			fillTable(id, "Alpha http://alpha.test/ 50 1");
			prefs(id).edit().putInt("bc_initialized", 1).commit();
			Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
			((AppWidgetProvider) providers[id].newInstance()).onReceive(context(), deleted);
			// The deleted widget's prefs must be emptied and its table dropped, so rows returns
			// null instead of a list.
			assertTrue(prefs(id).getAll().isEmpty());
			assertNull(rows(id));
		}
		assertEquals(Arrays.asList("Kept 50 1"), rows(99));
	}
}
