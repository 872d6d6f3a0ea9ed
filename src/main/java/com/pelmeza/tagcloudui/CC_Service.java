package com.pelmeza.tagcloudui;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

/**
 * This service does the work of updating the widgets.
 */
public class CC_Service extends IntentService {

	/**
	 * IntentService runs onHandleIntent on a worker thread named by this string, so the database
	 * reads and text measuring below stay off the main thread.
	 */
	public CC_Service() {
		super("CC_Service");
	}

	/**
	 * This is what is actually called when the service is started.
	 */
	@Override
	public void onHandleIntent(Intent intent) {

		// No extras means a refresh of every widget. Extras mean a single widget, whose id is read
		// below.
		if (intent.getExtras() == null) {
			/*
			 * If there is no appWidgetId passed in, then we are refreshing all
			 * the widgets. Create a temporary remoteViews so that we can send
			 * an update to each widget's provider.
			 */
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(getApplicationContext());

			// Each updateAppWidget(ComponentName, ...) call below gives every instance of that
			// provider this placeholder layout. The loops then overwrite only the initialized ids,
			// so a widget that is not initialized keeps the placeholder.
			RemoteViews views = new RemoteViews(getPackageName(),
					R.layout.cc_temp);

			ComponentName small = new ComponentName(this,
					CC_WidgetSmall.class);
			ComponentName medium = new ComponentName(this,
					CC_WidgetMedium.class);
			ComponentName large = new ComponentName(this,
					CC_WidgetLarge.class);
			ComponentName mini = new ComponentName(this, CC_WidgetMini.class);
			ComponentName four_by_3 = new ComponentName(this,
					CC_Widget43.class);
			ComponentName five_by_5 = new ComponentName(this,
					CC_Widget55.class);

			// Manually send an update to each widget
			AppWidgetManager atemp = AppWidgetManager.getInstance(this);
			atemp.updateAppWidget(small, views);
			atemp.updateAppWidget(medium, views);
			atemp.updateAppWidget(large, views);
			atemp.updateAppWidget(mini, views);
			atemp.updateAppWidget(four_by_3, views);
			atemp.updateAppWidget(five_by_5, views);

			// make sure the widget has been correctly initialized
			for (int widgetId : appWidgetManager
					.getAppWidgetIds(new ComponentName(getPackageName(),
							CC_WidgetSmall.class.getName()))) {

				// Every widget keeps its own preferences file named after its id. Only widgets
				// whose cc_initialized is 1 are rendered.
				SharedPreferences prefs = getSharedPreferences(
						Integer.toString(widgetId), Context.MODE_PRIVATE);
				if (prefs.getInt("cc_initialized", 0) == 1) {
					// If the widget is initialized, then update it
					renderWidget(widgetId);
				}
			}

			for (int widgetId : appWidgetManager
					.getAppWidgetIds(new ComponentName(getPackageName(),
							CC_WidgetMedium.class.getName()))) {

				SharedPreferences prefs = getSharedPreferences(
						Integer.toString(widgetId), Context.MODE_PRIVATE);
				if (prefs.getInt("cc_initialized", 0) == 1) {
					// If the widget is initialized, then update it
					renderWidget(widgetId);
				}
			}

			for (int widgetId : appWidgetManager
					.getAppWidgetIds(new ComponentName(getPackageName(),
							CC_WidgetLarge.class.getName()))) {

				SharedPreferences prefs = getSharedPreferences(
						Integer.toString(widgetId), Context.MODE_PRIVATE);
				if (prefs.getInt("cc_initialized", 0) == 1) {
					// If the widget is initialized, then update it
					renderWidget(widgetId);
				}
			}

			for (int widgetId : appWidgetManager
					.getAppWidgetIds(new ComponentName(getPackageName(),
							CC_WidgetMini.class.getName()))) {

				SharedPreferences prefs = getSharedPreferences(
						Integer.toString(widgetId), Context.MODE_PRIVATE);
				if (prefs.getInt("cc_initialized", 0) == 1) {
					// If the widget is initialized, then update it
					renderWidget(widgetId);
				}
			}

			for (int widgetId : appWidgetManager
					.getAppWidgetIds(new ComponentName(getPackageName(),
							CC_Widget43.class.getName()))) {

				SharedPreferences prefs = getSharedPreferences(
						Integer.toString(widgetId), Context.MODE_PRIVATE);
				if (prefs.getInt("cc_initialized", 0) == 1) {
					// If the widget is initialized, then update it
					renderWidget(widgetId);
				}
			}

			for (int widgetId : appWidgetManager
					.getAppWidgetIds(new ComponentName(getPackageName(),
							CC_Widget55.class.getName()))) {

				SharedPreferences prefs = getSharedPreferences(
						Integer.toString(widgetId), Context.MODE_PRIVATE);
				if (prefs.getInt("cc_initialized", 0) == 1) {
					// If the widget is initialized, then update it
					renderWidget(widgetId);
				}
			}

		} else {

			// Get the appWidgetId from the intent
			int widgetId = intent.getExtras().getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);

			// If it is a valid appWidgetId, and the widget is initialized, then
			// render it
			if ((widgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
					& (getSharedPreferences(Integer.toString(widgetId),
							Context.MODE_PRIVATE).getInt("cc_initialized", 0) == 1)) {

				// A missing id extra falls back to INVALID_APPWIDGET_ID, and that id is never
				// rendered.
				renderWidget(widgetId);
			}
		}
	}

	/**
	 * This method will render the widget with an appropriate number of tags.
	 * 
	 * @param widgetId
	 *            The widget id of the widget to render
	 */
	private void renderWidget(int widgetId) {

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(getApplicationContext());

		// Get what the current screen orientation is
		int screenWidth = getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;
		int screenHeight = getApplicationContext().getResources()
				.getDisplayMetrics().heightPixels;
		// 1 is portrait (width less than height), 2 is landscape and 3 is square. Only 2 selects
		// the landscape sizes; square is laid out like portrait.
		int orientation;
		try {
			if (screenWidth == screenHeight) {
				orientation = 3;
			} else {
				if (screenWidth < screenHeight) {
					orientation = 1;
				} else {
					orientation = 2;
				}
			}
		} catch (Exception e) {
			return;
		}

		// Paint object for measuring string sizes.
		Paint paint = new Paint();

		// get the stored sizes and font sizes of the widget
		String wId = Integer.toString(widgetId);
		SharedPreferences wPref = getSharedPreferences(wId,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor wEditor = wPref.edit();

		// scaledDensity
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

		// density
		float density = getResources().getDisplayMetrics().density;

		// Field sizes are in density-independent units. Text widths are measured in pixels and
		// divided by density before they are compared with them.
		int wp = wPref.getInt("wp", 300);
		int hp = wPref.getInt("hp", 300);
		int wl = wPref.getInt("wl", 280);
		int hl = wPref.getInt("hl", 280);
		int sfsp = wPref.getInt("cc_startFontSizePort", 10);
		int sfsl = wPref.getInt("cc_startFontSizeLand", 10);
		// A stored value of 0 means no fitting fontsize has been saved for that orientation yet.
		int lgp = wPref.getInt("cc_lastGoodFontSizePort", 0);
		int lgl = wPref.getInt("cc_lastGoodFontSizeLand", 0);

		// initial tag color and background color
		int tagColor = wPref.getInt("cc_tagcolor", 0xffeeeeee);
		int backgroundColor = wPref.getInt("cc_tagbackground", 0xc4000000);

		try {
			// A per-widget offset for the request codes. Adding position gives each PendingIntent
			// its own request code, so intents that differ only in extras are not merged into one,
			// and FLAG_UPDATE_CURRENT puts this draw's extras into each.
			int slotBase = widgetId << 16;

			// Get some variables up
			int fontsize = 0;
			int count;

			// Open a connection with the database
			CC_Database TDB = new CC_Database(this);
			TDB.open();

			// get the contacts for this widget
			Cursor contactsCursor = TDB.getActiveContacts(wId);

			// get the average
			Cursor AverageCursor = TDB.getAverageCount(wId);
			// Stays 0 when the average query returns no row.
			float average = 0;
			if (AverageCursor.moveToFirst()) {
				average = AverageCursor.getFloat(0);
			}

			// Store the number of contacts
			count = contactsCursor.getCount();

			// Calculate the maximum possible height/width
			// of the line/field
			float myWidth, myHeight;
			// Outside landscape the portrait start and last-good sizes are copied into the
			// landscape variables, so the fitting loop reads a single pair.
			if (orientation == 2) {
				myWidth = wl;
				myHeight = hl;
			} else {
				myWidth = wp;
				myHeight = hp;
				sfsl = sfsp;
				lgl = lgp;
			}
			
			// The base remote view for this widget
			RemoteViews widgetView = null;

			// Fitting loop. It lays out the whole field at fontsize, and if the contacts plus the
			// configuration view do not all fit, it lowers fontsize by 1 and rebuilds from
			// scratch. It starts from the last good size when one is stored, otherwise from the
			// configured start size.
			while (true) {

				if ((fontsize == 0) & (lgl == 0)) {
					// No "good" fontsize has been stored yet, so start
					// from the configured fontsize
					fontsize = sfsl;
				}

				if ((fontsize == 0) & (lgl != 0)) {
					// A "good" fontsize has been stored earlier
					fontsize = lgl;
				}

				// Create the base remote view and remove its child views
				widgetView = new RemoteViews(getPackageName(),
						R.layout.cc_tagfield);
				widgetView.removeAllViews(R.id.cc_tagfield);

				// Move the cursor back to the first position
				contactsCursor.moveToFirst();

				// Example: fontsize 10 gives tag sizes clamped to 8..15 (15.5 and 8.0 truncated).
				int biggestFontsize = (int) (fontsize * (float) 1.55);
				int smallestFontsize = (int) (fontsize * (float) 0.8);

				// A tag whose count equals the average gets the current fontsize. The max with 1
				// keeps the divisor at least 1. Example: fontsize 10, average 4 gives 2.5.
				float myModifier = fontsize
						/ Math.max(average, (float) 1.0);

				int position = 0;
				float totalHeight = 0;
				// Each pass builds one line. Its height is the tallest tag on it.
				lineCheck: while (totalHeight < myHeight) {

					// Calculate the totalWidth of the line
					int myTextSize;
					float totalWidth = 0;
					float line = 0;
					int color;

					// Create a remoteView for this line 
					RemoteViews lineView = new RemoteViews(getPackageName(),
							R.layout.cc_tagline);
					lineView.removeAllViews(R.id.cc_tagline);
					widgetView.addView(R.id.cc_tagfield, lineView);

					// position runs 0..count-1 over the contacts. count is the configuration
					// view, and count+1 means everything has been placed.
					tagCheck: while (totalWidth < myWidth) {

						if (position < count) {
							String tagPhrase = contactsCursor.getString(1);
							// Long phrases are cut to their first 18 characters before the padding
							// spaces are added.
							if (tagPhrase.length() > 17) {
								tagPhrase = tagPhrase.substring(0, 18);
							}
							tagPhrase = " " + tagPhrase + " ";

							// Count times modifier, rounded, then clamped. Example: count 6,
							// modifier 2.5 gives 15.5, rounded to 16, then capped to 15 at
							// fontsize 10.
							myTextSize = Math.max(Math
									.min((int) (contactsCursor.getInt(3)
											* myModifier + (float) 0.5),
											biggestFontsize), smallestFontsize);
							paint.setTextSize(myTextSize * density);
							// Each tag costs 5 + 5 units of padding plus its text width in
							// density-independent units.
							totalWidth = totalWidth + 5 + 5
									+ paint.measureText(tagPhrase) / density;

							// A tag that does not fit leaves both the cursor and position
							// unchanged, so the same contact starts the next line.
							if (totalWidth >= myWidth) {
								break tagCheck;
							} else {

								// Set the color of the phrase
								color = wPref.getInt("cc_tagcolor", 0xffeeeeee);

								// The color value is scaled by count/average and clamped to
								// 0.7..1.5. A tag at twice the average is brightened by 1.5, not
								// 2.
								if (wPref.getBoolean("cc_adjust_color", true)) {
									// get the current colorRGB of the tag
									float[] hsvTC = new float[3];
									Color.colorToHSV(color, hsvTC);

									// calculate the value component
									float n = contactsCursor.getInt(3)
											/ average;
									n = n > (float) 1.5 ? (float) 1.5 : n;
									n = n < (float) .7 ? (float) .7 : n;
									hsvTC[2] = hsvTC[2] * n;
									color = Color.HSVToColor(hsvTC);
								} 

								// Set the background color of the tag
								int color2 = backgroundColor;

								// Background alpha scales with count/average and is capped at 255.
								// Example: alpha 196 stays 196 at the average and drops to 98 at
								// half of it.
								if (wPref.getBoolean("cc_adjust_background",
										true)) {
									float a = Math.min(Color.alpha(color2)
											* (contactsCursor.getInt(3) / average),
											255);
									color2 = Color.argb((int) a,
											Color.red(color2),
											Color.green(color2),
											Color.blue(color2));
								} 

								// Line height is text size times 1.4 plus 2. The tallest tag on
								// the line wins.
								line = Math.max(line, myTextSize * (float) 1.4
										+ 2);

								// Create a tag shell (this will determine the
								// background color)
								RemoteViews tagShell = new RemoteViews(
										getPackageName(), R.layout.cc_tagshell);
								lineView.addView(R.id.cc_tagline, tagShell);
								tagShell.setInt(R.id.cc_tagshell,
										"setBackgroundColor", color2);

								// Create the tag
								RemoteViews tag = new RemoteViews(
										getPackageName(), R.layout.cc_tag);
								tagShell.addView(R.id.cc_tagshell, tag);

								tag.setTextViewText(R.id.cc_tag, tagPhrase);
								// setTextSize takes sp. Dividing by scaledDensity and multiplying
								// by density makes the text render at myTextSize dp, whatever the
								// user's font scale.
								tag.setFloat(R.id.cc_tag, "setTextSize",
										myTextSize / scaledDensity * density);
								tag.setInt(R.id.cc_tag, "setTextColor", color);

								// paint is set to myTextSize*density, so mwidth is in pixels: the full
								// text width minus 1.4 character widths.
								if (tagPhrase.length() >= 18) {
									int mwidth = (int) (paint
											.measureText(tagPhrase) - paint
											.measureText(tagPhrase.substring(
													17, 18)) * (float) 1.4);
									tag.setInt(R.id.cc_tag, "setWidth", mwidth);
								}
								tag.setInt(R.id.cc_tag, "setHeight",
										(int) (myTextSize * (float) 1.4 * density));

								Intent LaunchIntent = new Intent(
										"com.pelmeza.tagcloudui.action.CC_TAG_LAUNCH");
								// The "url" extra carries column 2 of the contact row as a long.
								LaunchIntent.putExtra("url",
										contactsCursor.getLong(2));
								LaunchIntent.putExtra(
										AppWidgetManager.EXTRA_APPWIDGET_ID,
										widgetId);

								// Set the tag to have onClick PendingIntent
								// that sends out a broadcast
								tag.setOnClickPendingIntent(R.id.cc_tag,
										PendingIntent.getBroadcast(
												getApplicationContext(), slotBase
														+ position, LaunchIntent,
														PendingIntent.FLAG_UPDATE_CURRENT));
								// Move to the next contact.
								contactsCursor.moveToNext();
							}
							position++;
							continue tagCheck;
						} else if (position == count) {

							// Set text size to the starting font size for the
							// field. (This keeps the configuration phrase at a
							// constant text size.)
							paint.setTextSize(fontsize * density);

							// If there are no contacts, then show the configuration
							// view.
							if (count == 0) {
								// Create a firstLaunch view
								RemoteViews tagShell = new RemoteViews(
										getPackageName(), R.layout.cc_tagshell);
								lineView.addView(R.id.cc_tagline, tagShell);
								tagShell.setInt(R.id.cc_tagshell,
										"setBackgroundColor", backgroundColor);

								// create the tag configuration view
								RemoteViews tagConf = new RemoteViews(
										getPackageName(), R.layout.cc_tagconf2);
								tagShell.addView(R.id.cc_tagshell, tagConf);
								tagConf.setFloat(R.id.cc_tagconf2,
										"setTextSize", fontsize / scaledDensity * density);
								tagConf.setInt(R.id.cc_tagconf2,
										"setTextColor", tagColor);

								tagConf.setInt(R.id.cc_tagconf2, "setHeight",
										(int) (fontsize * (float) 1.4 * density));

								Intent ConfigIntent = new Intent(
										getApplicationContext(),
										CC_NextLaunchConfigActivity.class);
								ConfigIntent
										.setAction("com.pelmeza.tagcloudui.action.CC_NEXTLAUNCH_CONFIG");
								ConfigIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ConfigIntent.putExtra(
										AppWidgetManager.EXTRA_APPWIDGET_ID,
										widgetId);
								tagConf.setOnClickPendingIntent(
										R.id.cc_tagconf2, PendingIntent
												.getActivity(
														getApplicationContext(),
														slotBase + position,
														ConfigIntent, PendingIntent.FLAG_UPDATE_CURRENT));
								// With no contacts this makes position 1, which is count+1, so
								// the field counts as complete.
								position++;
								
							} else {
								// Create a configuration view at the end of the
								// field

								// Create the text to display
								String cString = wPref.getString("setup_button",
										"\u25A0");
								if (cString.length() > 17) {
									cString = cString.substring(0, 18);
								}
								cString = " " + cString + " ";

								// The configuration view uses 6 units of padding instead of 10. If
								// it does not fit, the line is marked full and position stays at
								// count, so the view is retried on the next line.
								if (totalWidth + 6
										+ paint.measureText(cString) / density >= myWidth) {
									// New configuration view will not fit onto
									// the line
									totalWidth = myWidth;
								} else {
									// Set the height of the line
									line = Math.max(line, fontsize * (float) 1.4
											+ 2);

									RemoteViews tagShell = new RemoteViews(
											getPackageName(),
											R.layout.cc_tagshell);
									lineView.addView(R.id.cc_tagline, tagShell);
									tagShell.setInt(R.id.cc_tagshell,
											"setBackgroundColor", backgroundColor);
									color = wPref.getInt("cc_tagcolor",
											0xffeeeeee);

									// create the tag configuration view
									RemoteViews tagConf = new RemoteViews(
											getPackageName(),
											R.layout.cc_tagconf);
									tagShell.addView(R.id.cc_tagshell, tagConf);
									tagConf.setTextViewText(R.id.cc_tagconf,
											cString);

									if (cString.length() >= 18) {
										int mwidth = (int) (paint
												.measureText(cString) - paint
												.measureText(cString
														.substring(17, 18)) * (float) 1.4);
										tagConf.setInt(R.id.cc_tagconf,
												"setWidth", mwidth);
									}

									tagConf.setFloat(R.id.cc_tagconf,
											"setTextSize", fontsize / scaledDensity * density);
									tagConf.setInt(R.id.cc_tagconf,
											"setTextColor", color);

									tagConf.setInt(
											R.id.cc_tagconf,
											"setHeight",
											(int) (fontsize * (float) 1.4 * density));

									Intent ConfigIntent = new Intent(
											getApplicationContext(),
											CC_NextLaunchConfigActivity.class);
									ConfigIntent
											.setAction("com.pelmeza.tagcloudui.action.CC_NEXTLAUNCH_CONFIG");
									ConfigIntent
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									ConfigIntent.putExtra(
											AppWidgetManager.EXTRA_APPWIDGET_ID,
											widgetId);
									tagConf.setOnClickPendingIntent(
											R.id.cc_tagconf, PendingIntent
													.getActivity(
															getApplicationContext(),
															slotBase + position,
															ConfigIntent, PendingIntent.FLAG_UPDATE_CURRENT));
									position++;
								}
							}
							// After position passes count, the next iteration takes the final
							// branch and ends the line.
							continue tagCheck;
						} else {
							break tagCheck;
						}
					}
					// Calculate totalHeight
					totalHeight = totalHeight + line;

					// position greater than count means the configuration view has been placed and
					// the field is complete. A line that placed nothing while views remain (one is
					// wider than the widget) counts as a full field.
					if (totalHeight < myHeight && (line > 0 || position > count)) {
						if (position > count) {
							// All contacts and the configuration view have
							// been shown and there is still room
							break lineCheck;
						}

					} else {
						// The field is full, so try again with a smaller
						// fontsize
						position = 0;
						// Exceeding the height rejects this fontsize, even if the last line held
						// everything. Resetting position forces the shrink below.
						break lineCheck;
					}
				}

				// position at or below count means something did not fit, so the next pass uses
				// one size smaller. At size 1 the lines that fit are kept, since size 0 would
				// restart from the stored sizes.
				if (position <= count && fontsize > 1) {
					fontsize--;
					widgetView.removeAllViews(R.id.cc_tagfield);
					continue;
				} else {
					break;
				}

			}

			// Store the fontsize as the new "good" fontsize for the orientation
			if (orientation == 2) {
				// Later renders for this orientation start from this saved value and only go down
				// from it.
				wEditor.putInt("cc_lastGoodFontSizeLand", fontsize);
				wEditor.commit();
			} else {
				wEditor.putInt("cc_lastGoodFontSizePort", fontsize);
				wEditor.commit();
			}

			TDB.close();
			contactsCursor.close();
			AverageCursor.close();

			// Perform the update
			appWidgetManager.updateAppWidget(widgetId, widgetView);

		} catch (Exception e) {

			// Any exception leaves the widget showing its previous views, because updateAppWidget
			// is never reached. It is logged.
			Log.e("CC_Service", "Drawing widget " + widgetId + " failed", e);
			return;
		}
	}

	/**
	 * Sends an update to every widget size and renders each initialized
	 * widget.
	 */
	private void updateAllWidgets() {

		// Same sequence as the no-extras branch of onHandleIntent. Keep the two in step when
		// adding a widget size.
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(getApplicationContext());

		RemoteViews views = new RemoteViews(getPackageName(),
				R.layout.cc_temp);

		ComponentName small = new ComponentName(this, CC_WidgetSmall.class);
		ComponentName medium = new ComponentName(this, CC_WidgetMedium.class);
		ComponentName large = new ComponentName(this, CC_WidgetLarge.class);
		ComponentName mini = new ComponentName(this, CC_WidgetMini.class);
		ComponentName four_by_3 = new ComponentName(this, CC_Widget43.class);
		ComponentName five_by_5 = new ComponentName(this, CC_Widget55.class);

		// Sending an update to all widgets
		AppWidgetManager atemp = AppWidgetManager.getInstance(this);
		atemp.updateAppWidget(small, views);
		atemp.updateAppWidget(medium, views);
		atemp.updateAppWidget(large, views);
		atemp.updateAppWidget(mini, views);
		atemp.updateAppWidget(four_by_3, views);
		atemp.updateAppWidget(five_by_5, views);

		// make sure the widget has been correctly initialized
		for (int widgetId : appWidgetManager
				.getAppWidgetIds(new ComponentName(getPackageName(),
						CC_WidgetSmall.class.getName()))) {

			SharedPreferences prefs = getSharedPreferences(
					Integer.toString(widgetId), Context.MODE_PRIVATE);
			if (prefs.getInt("cc_initialized", 0) == 1) {
				// If the widget is initialized, then update it
				renderWidget(widgetId);
			}
		}

		for (int widgetId : appWidgetManager
				.getAppWidgetIds(new ComponentName(getPackageName(),
						CC_WidgetMedium.class.getName()))) {

			SharedPreferences prefs = getSharedPreferences(
					Integer.toString(widgetId), Context.MODE_PRIVATE);
			if (prefs.getInt("cc_initialized", 0) == 1) {
				// If the widget is initialized, then update it
				renderWidget(widgetId);
			}
		}

		for (int widgetId : appWidgetManager
				.getAppWidgetIds(new ComponentName(getPackageName(),
						CC_WidgetLarge.class.getName()))) {

			SharedPreferences prefs = getSharedPreferences(
					Integer.toString(widgetId), Context.MODE_PRIVATE);
			if (prefs.getInt("cc_initialized", 0) == 1) {
				// If the widget is initialized, then update it
				renderWidget(widgetId);
			}
		}

		for (int widgetId : appWidgetManager
				.getAppWidgetIds(new ComponentName(getPackageName(),
						CC_WidgetMini.class.getName()))) {

			SharedPreferences prefs = getSharedPreferences(
					Integer.toString(widgetId), Context.MODE_PRIVATE);
			if (prefs.getInt("cc_initialized", 0) == 1) {
				// If the widget is initialized, then update it
				renderWidget(widgetId);
			}
		}

		for (int widgetId : appWidgetManager
				.getAppWidgetIds(new ComponentName(getPackageName(),
						CC_Widget43.class.getName()))) {

			SharedPreferences prefs = getSharedPreferences(
					Integer.toString(widgetId), Context.MODE_PRIVATE);
			if (prefs.getInt("cc_initialized", 0) == 1) {
				// If the widget is initialized, then update it
				renderWidget(widgetId);
			}
		}

		for (int widgetId : appWidgetManager
				.getAppWidgetIds(new ComponentName(getPackageName(),
						CC_Widget55.class.getName()))) {

			SharedPreferences prefs = getSharedPreferences(
					Integer.toString(widgetId), Context.MODE_PRIVATE);
			if (prefs.getInt("cc_initialized", 0) == 1) {
				// If the widget is initialized, then update it

				renderWidget(widgetId);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable. The service is only started with intents.
		return null;
	}
}
