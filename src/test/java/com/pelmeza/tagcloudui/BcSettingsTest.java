/*
 * Tests BC_NextLaunchConfigActivity, the per-widget settings screen opened with the
 * BC_NEXTLAUNCH_CONFIG action. Leaving it by the update button or by back recomputes the stored
 * portrait and landscape font sizes from the wp, hp, wl and hl prefs and the active rows. It also
 * applies and clears a pending randomize, starts BC_Service with the widget id and finishes. The
 * other tests cover importing bookmarks added after setup, once only, and the rate dialog on the
 * fourth visit, which stops once it is answered either way.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BcSettingsTest {

	@Before
	public void setUp() {
		BcTests.setUp();
	}

	@Test
	public void updateButtonStoresSizesAppliesRandomizeAndRedraws() {
		int id = shadowOf(AppWidgetManager.getInstance(context())).createWidget(BC_WidgetSmall.class, R.layout.bc_temp);
		fillTable(id, "Alpha http://alpha.test/ 1040 1", "Beta http://beta.test/ 1040 1");
		prefs(id).edit().putInt("bc_initialized", 1).putBoolean("newversion", true)
				.putInt("wp", 50).putInt("hp", 50).putInt("wl", 40).putInt("hl", 40).commit();
		draw(new Intent(context(), BC_Service.class).putExtra("appWidgetId", id));
		// Clicking the drawn bc_tagconf view is what starts the settings action for this widget.
		shadowOf(AppWidgetManager.getInstance(context())).getViewFor(id).findViewById(R.id.bc_tagconf).performClick();
		Intent open = shadowOf((Application) context()).getNextStartedActivity();
		assertEquals("com.pelmeza.tagcloudui.action.BC_NEXTLAUNCH_CONFIG", open.getAction());

		BC_NextLaunchConfigActivity settings = Robolectric.buildActivity(BC_NextLaunchConfigActivity.class, open).setup().get();
		settings.findViewById(R.id.bc_changecolor).performClick();
		settings.findViewById(R.id.bc_randomize).performClick();
		// The color click turns bc_adjust_color off, and the randomize click sets bc_randomize.
		assertFalse(prefs(id).getBoolean("bc_adjust_color", true));
		assertTrue(prefs(id).getBoolean("bc_randomize", false));
		settings.findViewById(R.id.bc_update_widget_button).performClick();

		// Two active rows give 10 for 50x50 and 8 for 40x40; with one active row the back test
		// gets 16 and 12, so fewer active rows give larger sizes.
		assertEquals(10, prefs(id).getInt("bc_lastGoodFontSizePort", 0));
		assertEquals(8, prefs(id).getInt("bc_lastGoodFontSizeLand", 0));
		// Randomize is applied once and then cleared, which moves both counts from 1040 into 30 to
		// 99.
		assertFalse(prefs(id).getBoolean("bc_randomize", true));
		for (String row : rows(id)) {
			int count = Integer.parseInt(row.split(" ")[1]);
			assertTrue(row, count >= 30 && count < 100);
		}
		Intent redraw = shadowOf(settings).getNextStartedService();
		assertEquals(id, redraw.getIntExtra("appWidgetId", 0));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void backRecomputesSizesForTheActiveBookmarksAndAppliesRandomize() {
		// Only Alpha is active, so the sizes are worked out for a single row.
		fillTable(5, "Alpha http://alpha.test/ 1040 1", "Beta http://beta.test/ 1040 0");
		prefs(5).edit().putBoolean("newversion", true).putBoolean("bc_randomize", true)
				.putInt("wp", 50).putInt("hp", 50).putInt("wl", 40).putInt("hl", 40).commit();
		BC_NextLaunchConfigActivity settings = visit(5);
		settings.onBackPressed();

		assertEquals(16, prefs(5).getInt("bc_lastGoodFontSizePort", 0));
		assertEquals(12, prefs(5).getInt("bc_lastGoodFontSizeLand", 0));
		assertFalse(prefs(5).getBoolean("bc_randomize", true));
		for (String row : rows(5)) {
			assertTrue(row, Integer.parseInt(row.split(" ")[1]) < 100);
		}
		assertEquals(5, shadowOf(settings).getNextStartedService().getIntExtra("appWidgetId", 0));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void theFirstSettingsVisitAfterSetupImportsNewBookmarksOnce() {
		addBookmark("Alpha", "http://alpha.test/", 5, 1);
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3);
		// Setup imports Alpha for widget 3; idle lets that load finish before create is clicked.
		BC_SmallConfigActivity setup = Robolectric.buildActivity(BC_SmallConfigActivity.class, configure).setup().get();
		idle();
		setup.findViewById(R.id.bc_create_widget_button).performClick();
		// Beta comes in on the first settings visit after setup, and both rows show as inactive.
		addBookmark("Beta", "http://beta.test/", 2, 1);
		visit(3);
		List<String> updated = Arrays.asList("Alpha 45 0", "Beta 47 0");
		assertEquals(updated, rows(3));
		// Gamma, added after that visit, is not imported on the next visit, so the import runs
		// once.
		addBookmark("Gamma", "http://gamma.test/", 0, 1);
		visit(3);
		assertEquals(updated, rows(3));
	}

	@Test
	public void rateDialogComesAfterThreeVisitsUntilAnswered() {
		prefs(4).edit().putBoolean("newversion", true).commit();
		// Three visits pass without any dialog; the fourth shows the rate message.
		for (int i = 0; i < 3; i++) {
			visit(4);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		BC_NextLaunchConfigActivity settings = visit(4);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.TrialWidget5), shadowOf(rate).getMessage());
		// The positive button opens the app's market page, and later visits show no dialog.
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.pelmeza.tagcloudui", shadowOf(settings).getNextStartedActivity().getDataString());
		// reset clears the latest dialog, so the null check sees only a dialog the next visit
		// creates.
		ShadowAlertDialog.reset();
		visit(4);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		SharedPreferences license = context().getSharedPreferences("license", 0);
		// Setting the license pref "Dialog" to 3 brings the dialog back on the next visit; the
		// negative button dismisses it and also stops later prompts.
		license.edit().putInt("Dialog", 3).commit();
		visit(4);
		rate = ShadowAlertDialog.getLatestAlertDialog();
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(rate.isShowing());
		ShadowAlertDialog.reset();
		visit(4);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Opens the screen for the given widget id and idles, so any dialog or import it posts has
	 * happened before the caller checks.
	 */
	private static BC_NextLaunchConfigActivity visit(int id) {
		Intent open = new Intent("com.pelmeza.tagcloudui.action.BC_NEXTLAUNCH_CONFIG").putExtra("appWidgetId", id);
		BC_NextLaunchConfigActivity settings = Robolectric.buildActivity(BC_NextLaunchConfigActivity.class, open).setup().get();
		idle();
		return settings;
	}
}
