/*
 * Robolectric tests for the contact tag widgets' rules below the drawn cloud. They cover how
 * CC_Database stores, renames, counts and activates contacts, what a tag tap does with and without
 * a phone number, and how CC_NextLaunchConfigActivity refreshes contacts, shows its rate dialog
 * and recomputes font sizes on back. The helpers open the settings screen for a widget id, send
 * the tag launch broadcast and count active rows. Each test starts from the contacts provider set
 * up by CcHelper.
 */
package com.pelmeza.tagcloudui;

import static com.pelmeza.tagcloudui.CcHelper.app;
import static com.pelmeza.tagcloudui.CcHelper.contact;
import static com.pelmeza.tagcloudui.CcHelper.forWidget;
import static com.pelmeza.tagcloudui.CcHelper.row;
import static com.pelmeza.tagcloudui.CcHelper.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class CcRulesTest {

	@Before
	public void setUp() {
		CcHelper.setUp();
	}

	/**
	 * Builds the settings screen and runs it through setup, as the widget's settings action opens
	 * it; each call counts as a new visit.
	 */
	static ActivityController<CC_NextLaunchConfigActivity> settings(int widgetId) {
		return Robolectric.buildActivity(CC_NextLaunchConfigActivity.class,
				forWidget(new Intent("com.pelmeza.tagcloudui.action.CC_NEXTLAUNCH_CONFIG"), widgetId)).setup();
	}

	/**
	 * Sends the broadcast a tag tap fires, with the contact id as url, then idles the main looper
	 * so the receiver's work is done before the checks.
	 */
	static void tap(int widgetId, long contactId) {
		app().sendBroadcast(forWidget(new Intent("com.pelmeza.tagcloudui.action.CC_TAG_LAUNCH"), widgetId).putExtra("url", contactId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts the widget's active rows and closes the cursor, so repeated calls leave none open.
	 */
	static int active(CC_Database db, String widgetId) {
		Cursor c = db.getActiveContacts(widgetId);
		int count = c.getCount();
		c.close();
		return count;
	}

	@Test
	public void tagDatabaseCountsAndTopContacts() {
		CC_Database db = new CC_Database(app());
		db.open();
		db.createTable("5");
		db.insertContact("Ann", 1, 5, "5");
		// saveContact on an existing url renames the row and keeps its count of 45, which the
		// increment below raises to 46.
		db.saveContact("Ann B", 1, 99, "5");
		db.saveContact("Bob", 2, 3, "5");
		db.incrementCount(1, "5");
		// incrementCount on a url that is not in the table changes nothing.
		db.incrementCount(9, "5");
		db.createTable("6");
		db.saveContact("Cid", 3, 2, "6");
		db.createTable("7");
		db.createTable("8");
		// Table 7 gets 120 contacts with stored counts 41 to 160; table 8 gets the first 12 of
		// them.
		for (int i = 1; i <= 120; i++) {
			db.insertContact(String.format("c%03d", i), 1000 + i, i, "7");
			if (i <= 12) db.insertContact(String.format("c%03d", i), 1000 + i, i, "8");
		}
		db.activateTopContacts("7");
		db.activateTopContacts("8");
		// With 120 rows the twelve highest counts, c109 to c120, become active; with 12 rows ten
		// do, c003 to c012, as the row checks below confirm.
		assertEquals(12, active(db, "7"));
		assertEquals(10, active(db, "8"));
		db.close();

		// Rows come back sorted by name, so Ann B comes before Bob.
		assertEquals(Arrays.asList("Ann B,1,46,0", "Bob,2,48,0"), rows(5));
		assertEquals(Arrays.asList("Cid,3,42,0"), rows(6));
		assertEquals("c002,1002,42,0", rows(8).get(1));
		assertEquals("c003,1003,43,1", rows(8).get(2));
		assertEquals("c109,1109,149,1", rows(7).get(108));
		assertEquals("c108,1108,148,0", rows(7).get(107));
	}

	@Test
	public void tapDropsAContactWithoutPhoneAndCountsOnlyWhenResizing() {
		// Swaps in the recording provider under the same authority; the static list is cleared so
		// only this test's cursors are counted.
		Robolectric.setupContentProvider(KeptCursors.class, ContactsProvider.AUTHORITY);
		KeptCursors.handedOut.clear();
		long ann = contact("Ann", 0, false);
		long bob = contact("Bob", 0, true);
		row(3, "Ann", ann, 0, true);
		row(3, "Bob", bob, 0, true);

		// Ann has no phone row, so the tap opens nothing, drops her row and restarts CC_Service to
		// redraw without her.
		tap(3, ann);
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertEquals(Arrays.asList("Bob," + bob + ",40,1"), rows(3));
		assertEquals(CC_Service.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

		// With tag resizing off, the tap still opens the contact but leaves the count at 40 and
		// starts no redraw.
		app().getSharedPreferences("3", 0).edit().putBoolean("cc_resize_tags", false).commit();
		tap(3, bob);
		assertEquals("content://com.android.contacts/contacts/" + bob, shadowOf(app()).getNextStartedActivity().getDataString());
		assertEquals(Arrays.asList("Bob," + bob + ",40,1"), rows(3));
		assertNull(shadowOf(app()).getNextStartedService());
		// The two taps made two provider queries, and both cursors were closed afterwards.
		assertEquals(2, KeptCursors.handedOut.size());
		for (Cursor phone : KeptCursors.handedOut) assertTrue(phone.isClosed());
	}

	@Test
	public void settingsScreenUpdatesContactsOnlyOnce() {
		long ann = contact("Ann", 0, true);
		row(4, "Ann", ann, 0, true);
		long dan = contact("Dan", 1, true);
		// The first start adds Dan, new in contacts, as inactive with 41 (times contacted 1 plus
		// 40), and keeps Ann's row.
		ActivityController<CC_NextLaunchConfigActivity> controller = settings(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Ann," + ann + ",40,1", "Dan," + dan + ",41,0"), rows(4));

		contact("Eve", 0, true);
		// Eve has been added, yet pausing and resuming does not rescan, so the table still holds
		// two rows.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, rows(4).size());
	}

	@Test
	public void rateDialogShowsOnTheFourthVisitUntilAnswered() {
		app().getSharedPreferences("2", 0).edit().putBoolean("newversion", true).commit();
		// With newversion set, the first three visits show no dialog.
		for (int visit = 1; visit <= 3; visit++) settings(2);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		settings(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.TrialWidget5), shadowOf(dialog).getMessage().toString());
		// Answering with the negative button ends the prompt, so a fifth visit adds no second
		// dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		settings(2);
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
	}

	@Test
	public void backRecomputesSizesFromTheActiveContacts() {
		// Two active contacts and one inactive one; the sizes computed on back come from the
		// active rows.
		row(6, "Ann", 1, 0, true);
		row(6, "Bob", 2, 0, true);
		row(6, "Cid", 3, 0, false);
		SharedPreferences prefs = app().getSharedPreferences("6", 0);
		// wp and hp give a 50 by 50 widget size for the font size calculation.
		prefs.edit().putBoolean("newversion", true).putInt("wp", 50).putInt("hp", 50).commit();
		CC_NextLaunchConfigActivity settings = settings(6).get();

		// Back stores 10 as the portrait size and 20 as the landscape size, starts CC_Service for
		// widget 6 and finishes.
		settings.onBackPressed();
		assertEquals(10, prefs.getInt("cc_lastGoodFontSizePort", 0));
		assertEquals(20, prefs.getInt("cc_lastGoodFontSizeLand", 0));
		assertEquals(6, shadowOf(app()).getNextStartedService().getIntExtra("appWidgetId", 0));
		assertTrue(settings.isFinishing());
	}

	/** The contacts stand-in, keeping each cursor it hands out. */
	public static class KeptCursors extends ContactsProvider {
		/**
		 * Static so the test can reach the cursors after the app has queried; the list outlives a
		 * single test and is cleared before use.
		 */
		static final List<Cursor> handedOut = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			handedOut.add(cursor);
			return cursor;
		}
	}
}
