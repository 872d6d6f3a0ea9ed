/*
 * Robolectric tests of the contact tag widgets as a user meets them. They cover placing a widget
 * and picking contacts in ContactsList, CC_Service drawing every initialized widget, tapping a
 * tag, changing options on the settings screen, renaming and bulk selection in the list, and
 * removing a widget. Contacts go into the provider through CcHelper, widget tables are filled
 * directly, and drawn results are read back as texts from the app widget manager shadow. Rows read
 * back as name, contact id, stored count and active flag.
 */
package com.pelmeza.tagcloudui;

import static com.pelmeza.tagcloudui.CcHelper.app;
import static com.pelmeza.tagcloudui.CcHelper.click;
import static com.pelmeza.tagcloudui.CcHelper.contact;
import static com.pelmeza.tagcloudui.CcHelper.forWidget;
import static com.pelmeza.tagcloudui.CcHelper.row;
import static com.pelmeza.tagcloudui.CcHelper.rows;
import static com.pelmeza.tagcloudui.CcHelper.runService;
import static com.pelmeza.tagcloudui.CcHelper.texts;
import static com.pelmeza.tagcloudui.CcHelper.widget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CcWidgetTest {

	@Before
	public void setUp() {
		CcHelper.setUp();
	}

	/**
	 * Clicks a list row the way the ListView would, handing the adapter's view for that position
	 * to the item click listener.
	 */
	static void tick(ContactsList list, int position) {
		ListView view = list.getListView();
		view.performItemClick(list.adapter.getView(position, null, view), position, 0);
	}

	@Test
	public void placingAWidgetShowsTheChosenContactsAsTags() {
		contact("Cid", 0, true);
		// Contacts get ids 1, 2 and 3 in insert order, so Cid is 1, Ann 2 and Bob 3.
		contact("Ann", 5, true);
		contact("Bob", 2, true);
		int id = widget(CC_WidgetSmall.class);
		ActivityController<CC_SmallConfigActivity> controller = Robolectric.buildActivity(CC_SmallConfigActivity.class,
				forWidget(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE), id)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		CC_SmallConfigActivity config = controller.get();
		// Setup copies every contact into the table, sorted by name, with times contacted plus 40
		// as the count (Ann's 5 becomes 45) and none active.
		assertEquals(Arrays.asList("Ann,2,45,0", "Bob,3,42,0", "Cid,1,40,0"), rows(id));

		click(config, "Choose contacts");
		ContactsList list = Robolectric.buildActivity(ContactsList.class, shadowOf(config).getNextStartedActivity()).setup().get();
		// Ticks Ann and Cid. Finishing the list and then pausing and resuming the setup screen
		// brings it back as it would be after closing the list.
		tick(list, 0);
		tick(list, 2);
		list.finish();
		controller.pause().resume();
		config.findViewById(R.id.cc_create_widget_button).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		// cc_initialized 1 is what lets CC_Service draw this widget.
		assertEquals(1, config.prefs.getInt("cc_initialized", 0));
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(CC_Service.class.getName(), service.getComponent().getClassName());
		runService(service);
		// The cloud holds the two active contacts padded with spaces, then the setup button
		// labelled with the square.
		assertEquals(Arrays.asList(" Ann ", " Cid ", " \u25A0 "), texts(id));
	}

	@Test
	public void serviceDrawsEveryInitializedWidget() {
		int drawn = widget(CC_WidgetSmall.class);
		int empty = widget(CC_Widget55.class);
		int unset = widget(CC_WidgetMedium.class);
		// Bob is inactive and left out; the empty widget has only an inactive row; the unset
		// widget gets no cc_initialized flag.
		row(drawn, "Ann", 7, 5, true);
		row(drawn, "Bob", 8, 1, false);
		row(drawn, "Cid", 9, 2, true);
		row(empty, "Ann", 7, 5, false);
		row(unset, "Ann", 7, 5, true);
		app().getSharedPreferences(Integer.toString(drawn), 0).edit().putInt("cc_initialized", 1).putString("setup_button", "Edit").commit();
		app().getSharedPreferences(Integer.toString(empty), 0).edit().putInt("cc_initialized", 1).commit();

		runService(new Intent(app(), CC_Service.class));
		// The setup_button pref supplies the button label.
		assertEquals(Arrays.asList(" Ann ", " Cid ", " Edit "), texts(drawn));
		// With no active contact the widget still gets a view, the one holding cc_tagconf2.
		assertNotNull(shadowOf(AppWidgetManager.getInstance(app())).getViewFor(empty).findViewById(R.id.cc_tagconf2));
		// Not initialized, so its view still shows the cc_temp layout text.
		assertEquals(Arrays.asList("Tag cloud"), texts(unset));
	}

	@Test
	public void tappingATagOpensTheContactAndCountsIt() {
		long ann = contact("Ann", 5, true);
		int id = widget(CC_WidgetSmall.class);
		row(id, "Ann", ann, 5, true);
		app().getSharedPreferences(Integer.toString(id), 0).edit().putInt("cc_initialized", 1).commit();
		// The widget is drawn first so that the tag views and their click intents exist.
		runService(forWidget(new Intent(app(), CC_Service.class), id));

		// Clicking the drawn tag fires its broadcast; idling lets the receiver open the contact
		// and raise its count from 45 to 46.
		CcHelper.find(id, " Ann ").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("content://com.android.contacts/contacts/" + ann, opened.getDataString());
		assertEquals(Arrays.asList("Ann," + ann + ",46,1"), rows(id));
		assertEquals(CC_Service.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void settingsScreenSavesOptionsRandomizesAndRedraws() {
		int id = widget(CC_WidgetSmall.class);
		// Ann's 500 is stored as 540, far above the range Randomize produces, so the range check
		// below shows Randomize ran.
		row(id, "Gone", 6, 0, true);
		row(id, "Ann", 7, 500, true);
		// A contact dropped on tap leaves a gap in the row ids, which Randomize must not skip over.
		CC_Database db = new CC_Database(app());
		db.open();
		db.deleteContact(6, Integer.toString(id));
		db.close();
		app().getSharedPreferences(Integer.toString(id), 0).edit().putInt("cc_initialized", 1).putBoolean("newversion", true).commit();
		CC_NextLaunchConfigActivity settings = Robolectric.buildActivity(CC_NextLaunchConfigActivity.class,
				forWidget(new Intent("com.pelmeza.tagcloudui.action.CC_NEXTLAUNCH_CONFIG"), id)).setup().get();

		// These two clicks switch off colour adjusting and randomizing, and both prefs are read
		// back as false below.
		settings.findViewById(R.id.cc_changecolor).performClick();
		settings.findViewById(R.id.cc_randomize).performClick();
		// The setup button dialog saves the label typed into its box; idling lets the save run.
		click(settings, "Setup button");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText box = shadowOf(dialog).getView().findViewById(R.id.editText);
		box.setText("Edit");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(settings, "Tag colour");
		Intent picker = shadowOf(settings).getNextStartedActivity();
		assertEquals(ColorPickerActivityNoAlpha.class.getName(), picker.getComponent().getClassName());
		// Hands back the chosen colour as the picker's result, as if the user had picked it.
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("color", 0xff112233));
		// Update widget applies the options, randomizing Ann's count, starts CC_Service and
		// finishes.
		click(settings, "Update widget");

		assertFalse(settings.prefs.getBoolean("cc_adjust_color", true));
		assertFalse(settings.prefs.getBoolean("cc_randomize", true));
		int count = Integer.parseInt(rows(id).get(0).split(",")[2]);
		// Randomize gave Ann a count from 30 to 99 despite the gap left by the deleted row.
		assertTrue(count >= 30 && count < 100);
		assertTrue(settings.isFinishing());
		runService(shadowOf(app()).getNextStartedService());
		assertEquals(Arrays.asList(" Ann ", " Edit "), texts(id));
		// The picked colour is applied to the tag text.
		assertEquals(0xff112233, CcHelper.find(id, " Ann ").getCurrentTextColor());
	}

	@Test
	public void contactsListTogglesAndRenamesWithReset() {
		long ann = contact("Ann", 0, true);
		long bob = contact("Bob", 0, true);
		int id = widget(CC_WidgetSmall.class);
		row(id, "Ann", ann, 0, false);
		row(id, "B.", bob, 0, true);
		ContactsList list = Robolectric.buildActivity(ContactsList.class, forWidget(new Intent(), id)).setup().get();

		// Ticking flips each row's active flag: Ann turns on and B. turns off.
		tick(list, 0);
		tick(list, 1);
		ListView view = list.getListView();
		assertTrue(((CheckBox) list.adapter.getView(0, null, view).findViewById(android.R.id.checkbox)).isChecked());
		// The row's edit control opens the rename dialog filled with the stored name; reset
		// fetches the contact's own name from the provider.
		list.adapter.getView(1, null, view).findViewById(R.id.edit_text).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText box = shadowOf(dialog).getView().findViewById(R.id.editText);
		assertEquals("B.", box.getText().toString());
		shadowOf(dialog).getView().findViewById(R.id.resetButton).performClick();
		assertEquals("Bob", box.getText().toString());
		box.setText("Robert");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The rename changes only the name; Bob's row keeps its count and the inactive flag set by
		// the tick.
		assertEquals(Arrays.asList("Ann," + ann + ",40,1", "Robert," + bob + ",40,0"), rows(id));
		assertEquals("Robert", ((TextView) list.adapter.getView(1, null, view).findViewById(R.id.app_name)).getText().toString());
	}

	@Test
	public void contactsListSelectsPopularAndRescanAddsNewContacts() {
		long ann = contact("Ann", 3, true);
		long bob = contact("Bob", 1, true);
		int id = widget(CC_WidgetSmall.class);
		row(id, "Ann", ann, 3, false);
		row(id, "Bob", bob, 1, false);
		ContactsList list = Robolectric.buildActivity(ContactsList.class, forWidget(new Intent(), id)).setup().get();

		// Select popular makes both contacts active and stores 43 and 41, from times contacted 3
		// and 1.
		click(list, "Select popular");
		assertEquals(Arrays.asList("Ann," + ann + ",43,1", "Bob," + bob + ",41,1"), rows(id));
		long dan = contact("Dan", 2, true);
		// Rescan adds Dan, created after the list opened, as a third inactive row, and the adapter
		// shows him at the end.
		click(list, "Rescan");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.adapter.getCount());
		assertEquals("Dan", ((TextView) list.adapter.getView(2, null, list.getListView()).findViewById(R.id.app_name)).getText().toString());
		assertEquals("Dan," + dan + ",44,0", rows(id).get(2));
	}

	@Test
	public void removingAWidgetDropsItsPrefsAndTable() {
		for (Class<? extends AppWidgetProvider> provider : Arrays.asList(CC_WidgetSmall.class, CC_WidgetMedium.class,
				CC_WidgetLarge.class, CC_WidgetMini.class, CC_Widget43.class, CC_Widget55.class)) {
			int id = widget(provider);
			row(id, "Ann", 7, 0, true);
			app().getSharedPreferences(Integer.toString(id), 0).edit().putInt("cc_initialized", 1).commit();
			// Delivers the delete broadcast to the provider registered for this widget, as the
			// host does.
			shadowOf(AppWidgetManager.getInstance(app())).getAppWidgetProviderFor(id).onReceive(app(),
					forWidget(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED), id));
			assertTrue(provider.getSimpleName(), app().getSharedPreferences(Integer.toString(id), 0).getAll().isEmpty());
			CC_Database db = new CC_Database(app());
			db.open();
			// A dropped table gives a null cursor rather than an empty one.
			assertNull(provider.getSimpleName(), db.getAllContacts(Integer.toString(id)));
			db.close();
		}
	}
}
