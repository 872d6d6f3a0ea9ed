/*
 * Robolectric tests that drive the app widget's settings screen, its app list and both colour
 * pickers through their views. They then check what lands in the widget's preferences, its table,
 * its shown views and the services started. Each test makes a widget, seeds its table and
 * preferences through the shared helpers, and clicks views as a user would. pick carries one
 * colour choice end to end: it checks how the picker was launched, moves one slider, presses OK
 * and feeds the result back.
 */
package com.pelmeza.tagcloudui;

import static com.pelmeza.tagcloudui.AcTestHelper.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AcSettingsTest {

	@Test
	public void settingsScreenSavesOptionsUpdatesAndRecomputesSizesOnBack() {
		int id = newWidget(AC_WidgetSmall.class);
		table(id, "Alpha|a.alpha|5|1", "Beta|b.beta|5|1");
		prefs(id).edit().putInt("ac_initialized", 1).putInt("wp", 50).putInt("hp", 50).putInt("wl", 30).putInt("hl", 30).commit();
		Intent open = new Intent("com.pelmeza.tagcloudui.action.AC_NEXTLAUNCH_CONFIG").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);

		AC_NextLaunchConfigActivity settings = Robolectric.buildActivity(AC_NextLaunchConfigActivity.class, open).setup().get();
		((View) settings.findViewById(R.id.background_widget).getParent()).performClick();
		// No background is stored for this widget, so the picker must open on the default
		// 0xc4000000; the colour test starts from the same value.
		assertEquals("the background the widget shows", 0xc4000000,
				shadowOf(settings).getNextStartedActivityForResult().intent.getIntExtra("color", 0));
		// The resize option starts checked, so this click clears it and stores ac_resize_tags
		// false at once, before any update.
		settings.findViewById(R.id.ac_changesize).performClick();
		settings.findViewById(R.id.ac_randomize).performClick();
		assertFalse(((CheckBox) settings.findViewById(R.id.ac_changesize).findViewById(android.R.id.checkbox)).isChecked());
		assertFalse(prefs(id).getBoolean("ac_resize_tags", true));
		settings.findViewById(R.id.ac_update_widget_button).performClick();
		assertEquals(10, prefs(id).getInt("ac_lastGoodFontSizePort", 0));
		assertEquals(5, prefs(id).getInt("ac_lastGoodFontSizeLand", 0));
		assertFalse(prefs(id).getBoolean("ac_randomize", true));
		// Randomizing takes place on update and clears the stored flag; both counts, seeded at 5,
		// must now fall in 30..99.
		assertEquals("2", value("SELECT COUNT(*) FROM t" + id + " WHERE count BETWEEN 30 AND 99"));
		assertTrue(settings.isFinishing());
		assertEquals(asList("AC_Service"), startedServices());

		// the rate prompt comes on the fourth visit
		for (int visit = 2; visit <= 3; visit++)
			Robolectric.buildActivity(AC_NextLaunchConfigActivity.class, open).setup();
		// Three visits so far, the first screen included, and no dialog has appeared.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		settings = Robolectric.buildActivity(AC_NextLaunchConfigActivity.class, open).setup().get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// With Beta turned off only Alpha is active, and the back press recomputes the sizes from
		// the table: 16 and 8, up from 10 and 5 with two active tags. Like update, it starts
		// AC_Service and finishes.
		sql("UPDATE t" + id + " SET active = 0 WHERE url = 'b.beta'");
		settings.onBackPressed();
		assertEquals(16, prefs(id).getInt("ac_lastGoodFontSizePort", 0));
		assertEquals(8, prefs(id).getInt("ac_lastGoodFontSizeLand", 0));
		assertEquals(asList("AC_Service"), startedServices());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void appsListTogglesAndRenamesApps() {
		installApp("com.android.camera", "Camera");
		ColorDrawable icon = new ColorDrawable(0xff00ff00);
		shadowOf(app().getPackageManager()).setApplicationIcon("com.android.camera", icon);
		int id = newWidget(AC_WidgetSmall.class);
		table(id, "Camera|com.android.camera|40|1", "Notes|com.example.notes|40|1");
		prefs(id).edit().putInt("ac_initialized", 1).putBoolean("deletedversion", true).commit();
		AppsList list = Robolectric.buildActivity(AppsList.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		ListView rows = list.getListView();
		View camera = rows.getChildAt(0);
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.app_name)).getText().toString());
		// The row icon is the very drawable the package manager returns for the row's url.
		assertSame(icon, ((ImageView) camera.findViewById(R.id.app_icon)).getDrawable());
		assertTrue(((CheckBox) camera.findViewById(android.R.id.checkbox)).isChecked());

		// Clicking a row flips its check box, so Camera turns inactive.
		shadowOf(rows).performItemClick(0);
		assertFalse(((CheckBox) rows.getChildAt(0).findViewById(android.R.id.checkbox)).isChecked());
		runService(new Intent(app(), AC_Service.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		// After a service run only Notes remains as a tag, followed by the U+25A0 tag.
		assertEquals(asList("Notes", "\u25A0"), tags(id));

		rows.getChildAt(0).findViewById(R.id.edit_text).performClick();
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = rename.findViewById(R.id.editText);
		assertEquals("Camera", name.getText().toString());
		name.setText("Snap");
		// Reset puts back Camera after the field was edited.
		rename.findViewById(R.id.resetButton).performClick();
		assertEquals("Camera", name.getText().toString());
		name.setText("Photo Booth");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Photo Booth", value("SELECT name FROM t" + id + " WHERE url = 'com.android.camera'"));
		// Photo Booth sorts after Notes, so the renamed row moves to the second position.
		assertEquals("Photo Booth", ((TextView) rows.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
	}

	@Test
	public void coloursChosenInBothPickersReachTheWidget() {
		installApp("com.android.camera", "Camera");
		int id = newWidget(AC_WidgetSmall.class);
		prefs(id).edit().putInt("ac_tagcolor", 0x80eeeeee).commit();
		AC_FirstLaunchConfigActivity config = place(id).get();

		// The tag picker opens on the stored 0x80eeeeee but drops alpha: it becomes 0xffeeeeee,
		// and red set to 0x12 gives 0xff12eeee.
		int tag = pick(config, R.id.color_widget, ColorPickerActivityNoAlpha.class, 1000, 0x80eeeeee, R.id.red_bar, 0x12);
		assertEquals(0xff12eeee, tag);
		// The background picker keeps alpha: from 0xc4000000, alpha 0x80 alone gives 0x80000000.
		int background = pick(config, R.id.background_widget, ColorPickerActivity.class, 1001, 0xc4000000, R.id.alpha_bar, 0x80);
		assertEquals(0x80000000, background);
		// Receiving each result is enough to store it in the widget's preferences.
		assertEquals(tag, prefs(id).getInt("ac_tagcolor", 0));
		assertEquals(background, prefs(id).getInt("ac_tagbackground", 0));

		config.findViewById(R.id.ac_create_widget_button).performClick();
		runStartedServices();
		List<TextView> views = textViews(widgets().getViewFor(id), new ArrayList<TextView>());
		// The setup text is the last TextView in the widget's views; its colour is the tag colour
		// and its parent's background is the background colour.
		TextView setup = views.get(views.size() - 1);
		assertEquals(tag, setup.getCurrentTextColor());
		assertEquals(background, ((ColorDrawable) ((View) setup.getParent()).getBackground()).getColor());
	}

	/** Taps a colour row, moves one slider in the picker it opens, presses OK and hands the result back. */
	private static int pick(Activity config, int swatch, Class<? extends ColorPickerActivity> picker, int request,
			int startColor, int slider, int progress) {
		((View) config.findViewById(swatch).getParent()).performClick();
		// The click goes to the swatch's parent row, which must start the given picker for a
		// result with the expected request code and start colour.
		ShadowActivity.IntentForResult started = shadowOf(config).getNextStartedActivityForResult();
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		assertEquals(request, started.requestCode);
		assertEquals(startColor, started.intent.getIntExtra("color", 0));
		ColorPickerActivity shown = Robolectric.buildActivity(picker, started.intent).setup().get();
		((SeekBar) shown.findViewById(slider)).setProgress(progress);
		ViewGroup panel = (ViewGroup) shown.findViewById(R.id.color_panel).getParent();
		// The OK button is taken as the last child of the panel's parent.
		panel.getChildAt(panel.getChildCount() - 1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
		// Handing the result back to the config activity runs its onActivityResult as the
		// framework would.
		shadowOf(config).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(shown).getResultIntent());
		return shadowOf(shown).getResultIntent().getIntExtra("color", 0);
	}
}
