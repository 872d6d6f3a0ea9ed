/*
 * Completes first-launch widget setup on click. It marks setup done in preferences and derives
 * portrait and landscape starting font sizes from the active-contact count and the stored widget
 * sizes. If requested, it randomizes counts. It then starts CC_Service for the widget and finishes
 * with an OK result. Font sizes are saved only when the active-contact query succeeds.
 */
package com.pelmeza.tagcloudui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.View;

final class FinishSetupClickListener implements View.OnClickListener
{

	final CC_FirstLaunchConfigActivity activity;
	private static final int MAX_FONT_SIZE_TABLET = 25;
	private static final int MAX_FONT_SIZE_PHONE = 20;

	FinishSetupClickListener(CC_FirstLaunchConfigActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.prefs.edit().putBoolean("loading", false).commit();
		// This editor is reused for the font sizes and the randomize flag, each group committed on
		// its own.
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putInt("cc_initialized", 1);
		editor.commit();
		int startFontSizePort, startFontSizeLand;
		CC_Database database = new CC_Database(activity.context);
		database.open();
		try
		{
			// If getActiveContacts returns null, getCount throws. The catch then closes the
			// database, and no font sizes are saved.
			Cursor activeCursor = database.getActiveContacts(Integer.toString(activity.widgetId));
			int numActiveContacts = activeCursor.getCount();
			database.close();
			final int maxFontSize;
			// Only the XLARGE size class counts as a tablet; a large screen gets the phone cap of
			// 20.
			boolean isTablet = (activity.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
			if (isTablet)
			{
				maxFontSize = MAX_FONT_SIZE_TABLET;
			}
			else
			{
				maxFontSize = MAX_FONT_SIZE_PHONE;
			}
			// Largest font size whose estimated tag area still fits the widget box.
			startFontSizePort =
					Math.min((int) ((-40.0 + Math.sqrt(40 * 40 - (56 - activity.prefs.getInt("wp", 300) * activity.prefs.getInt("hp", 300) / Math.max(numActiveContacts, 1)) * 26)) / 13.0), maxFontSize);
			// Area per tag is integer-divided. With wl = hl = 280 and 100 active contacts: 78400 /
			// 100 = 784, (56 − 784) × 26 = −18928, and √(1600 + 18928) ≈ 143.27, so (143.27 − 40)
			// / 13 ≈ 7.94 gives 7.
			startFontSizeLand =
					Math.min((int) ((-40.0 + Math.sqrt(40 * 40 - (56 - activity.prefs.getInt("wl", 280) * activity.prefs.getInt("hl", 280) / Math.max(numActiveContacts, 1)) * 26)) / 13.0), maxFontSize);
			editor.putInt("cc_startFontSizePort", startFontSizePort);
			editor.putInt("cc_startFontSizeLand", startFontSizeLand);
			editor.commit();
			activeCursor.close();
		}
		catch (Exception e)
		{
			database.close();
		}
		// Randomizes counts once, then clears the flag so later setups keep the counts.
		if (activity.prefs.getBoolean("cc_randomize", false))
		{
			CC_Database database2 = new CC_Database(activity.context);
			database2.open();
			database2.randomizeCounts(Integer.toString(activity.widgetId));
			database2.close();
			editor.putBoolean("cc_randomize", false);
			editor.commit();
		}
		// Starts the service for this widget, then returns RESULT_OK with the widget id, which the
		// widget host expects from a configuration activity before it adds the widget.
		Intent initializerServiceIntent = new Intent(activity.context, CC_Service.class);
		initializerServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.widgetId);
		activity.startService(initializerServiceIntent);
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.widgetId);
		activity.setResult(Activity.RESULT_OK, resultValue);
		activity.finish();
	}
}
