/*
 * Draws bookmark tag clouds into home-screen widgets from a background IntentService.
 * onHandleIntent picks the scope. With no extras it first puts the bc_temp layout on all six
 * widget providers, then renders every instance whose preference file has bc_initialized set to 1;
 * with extras it renders only the widget named by the appWidgetId extra. renderWidget reads that
 * widget's preferences (a file named by the decimal id) and its bookmark rows from BC_Database,
 * fits the tags and a configurator button into rows by lowering the font until all fit, stores the
 * size that worked and pushes the result. refreshWidgets repeats the refresh-all path.
 */
package com.pelmeza.tagcloudui;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

public class BC_Service extends IntentService
{

	public static final String serviceTag = "BCService";
	
	public BC_Service()
	{
		// IntentService runs onHandleIntent on one worker thread, one intent at a time, so two
		// renders never overlap; this string names that thread.
		super("BC_Service");
		
	}
	
	/**
	 * Any extras bundle selects the single-widget branch, even one without appWidgetId; the id
	 * then reads as INVALID_APPWIDGET_ID and nothing is drawn.
	 */
	@Override
	public void onHandleIntent(Intent intent)
	{
		//without extras, all initialized widgets are refreshed
		if (intent.getExtras() == null)
		{
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

			//reset every widget to the temporary layout first
			RemoteViews tempViews = new RemoteViews(this.getPackageName(), R.layout.bc_temp);
			// Updating by ComponentName replaces the views of every instance of that provider, so
			// the six calls below blank all widgets at once.
			ComponentName cn1 = new ComponentName(this, BC_WidgetSmall.class);
			ComponentName cn2 = new ComponentName(this, BC_WidgetMedium.class);
			ComponentName cn3 = new ComponentName(this, BC_WidgetLarge.class);
			ComponentName cn4 = new ComponentName(this, BC_WidgetMini.class);
			ComponentName cn5 = new ComponentName(this, BC_Widget43.class);
			ComponentName cn6 = new ComponentName(this, BC_Widget55.class);
			AppWidgetManager awm = AppWidgetManager.getInstance(this);
			// The placeholder goes out before any rendering, so instances that are not
			// initialized, or whose render throws, keep showing bc_temp.
			awm.updateAppWidget(cn1, tempViews);
			awm.updateAppWidget(cn2, tempViews);
			awm.updateAppWidget(cn3, tempViews);
			awm.updateAppWidget(cn4, tempViews);
			awm.updateAppWidget(cn5, tempViews);
			awm.updateAppWidget(cn6, tempViews);

			
			
			
			
			
			
			//refersh all BC_WidgetSmall occurrences
			int widgetIdList[] = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(),BC_WidgetSmall.class.getName()));
			
			// Preferences are per widget, in a file named by the decimal id, so widget 42 uses
			// file "42". Only a stored bc_initialized of 1 allows a render; the default 0 skips
			// it.
			int l = widgetIdList.length;
			int appWidgetId;
			for (int i=0;i<l;i++)
			{
				appWidgetId = widgetIdList[i];
				SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetId),0);
				if (prefs.getInt("bc_initialized", 0) == 1) renderWidget(appWidgetId);
			}
			
			//refersh all BC_WidgetMedium occurrences
			int widgetIdList2[] = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(),BC_WidgetMedium.class.getName()));
			int l2 = widgetIdList2.length;
			int appWidgetId2;
			for (int i=0;i<l2;i++)
			{
				appWidgetId2 = widgetIdList2[i];
				SharedPreferences prefs2 = getSharedPreferences(Integer.toString(appWidgetId2),0);
				if (prefs2.getInt("bc_initialized", 0) == 1) renderWidget(appWidgetId2);
			}
			
			//refersh all BC_WidgetLarge occurrences
			int widgetIdList3[] = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(),BC_WidgetLarge.class.getName()));
			int l3 = widgetIdList3.length;
			int appWidgetId3;
			for (int i=0;i<l3;i++)
			{
				appWidgetId3 = widgetIdList3[i];
				SharedPreferences prefs3 = getSharedPreferences(Integer.toString(appWidgetId3),0);
				if (prefs3.getInt("bc_initialized", 0) == 1) renderWidget(appWidgetId3);
			}
			
			//refersh all BC_WidgetMini occurrences
			int widgetIdList4[] = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(),BC_WidgetMini.class.getName()));
			int l4 = widgetIdList4.length;
			int appWidgetId4;
			for (int i=0;i<l4;i++)
			{
				appWidgetId4 = widgetIdList4[i];
				SharedPreferences prefs4 = getSharedPreferences(Integer.toString(appWidgetId4),0);
				if (prefs4.getInt("bc_initialized", 0) == 1) renderWidget(appWidgetId4);
			}

			// Same gate for the BC_Widget43 instances.
			int widgetIdList5[] = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(),BC_Widget43.class.getName()));
			int l5 = widgetIdList5.length;
			int appWidgetId5;
			for (int i=0;i<l5;i++)
			{
				appWidgetId5 = widgetIdList5[i];
				SharedPreferences prefs5 = getSharedPreferences(Integer.toString(appWidgetId5),0);
				if (prefs5.getInt("bc_initialized", 0) == 1) renderWidget(appWidgetId5);
			}

			// Same gate for the BC_Widget55 instances.
			int widgetIdList6[] = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(),BC_Widget55.class.getName()));
			int l6 = widgetIdList6.length;
			int appWidgetId6;
			for (int i=0;i<l6;i++)
			{
				appWidgetId6 = widgetIdList6[i];
				SharedPreferences prefs6 = getSharedPreferences(Integer.toString(appWidgetId6),0);
				if (prefs6.getInt("bc_initialized", 0) == 1) renderWidget(appWidgetId6);
			}
			
		}

		//with an appWidgetId, only that one widget is refreshed
		else
		{
			int appWidgetId = intent.getExtras().getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);

			// Both conditions must hold: a valid id, and bc_initialized equal to 1 in that
			// widget's preference file.
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID & getSharedPreferences(Integer.toString(appWidgetId),0).getInt("bc_initialized", 0) == 1)
				renderWidget(appWidgetId);
		} 
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// No binding is offered; work arrives only through started intents.
		return null;
	}
	
    /**
     * Lays out the widget's active bookmarks as sized, coloured tags in rows. The base font shrinks one
     * step at a time until every tag plus the configurator button fits, and that size is stored
     * for the current orientation.
     */
    private void renderWidget(int appWidgetId)
    {
    	AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());

    	int orientationFlag;
    	
    	//determine orientation (square is flagged separately and rendered as portrait)
		int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		int height = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		try
		{
			// Compares raw display pixels: 1080 by 1920 gives 1 and 1920 by 1080 gives 2. Only
			// flag 2 later selects the landscape values.
			if (width == height) orientationFlag = 3;
			else if (width < height) orientationFlag = 1;
			else orientationFlag = 2;
    	}
    	catch (Exception e)
    	{
    		// An exception here returns before anything is read or drawn, leaving the widget
    		// unchanged.
    		return;
    	}

    	// Used only to measure label widths; its text size is set in pixels, as size times
    	// density.
    	Paint p = new Paint();

    	SharedPreferences prefs;
		String widgetIdString = Integer.toString(appWidgetId);
		prefs = getSharedPreferences(widgetIdString,0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		
		// scaledDensity includes the user's font scale and density does not. setTextSize below
		// takes sp, so passing fs / scaledDensity * density renders fs * density pixels, the size
		// the Paint measured. With fs 20, density 2 and scaledDensity 2.4, the call gets about
		// 16.67 sp, which is 40 pixels.
		float scaledDensityRatio = this.getResources().getDisplayMetrics().scaledDensity;
		float densityRatio = this.getResources().getDisplayMetrics().density;

		
		// Available area, in the same density-independent units as the measured widths. The
		// defaults of 300 by 300 portrait and 280 by 280 landscape apply when wp, hp, wl or hl
		// were never stored.
		int widthPort = prefs.getInt("wp", 300);
		int heightPort = prefs.getInt("hp", 300);
		int widthLand = prefs.getInt("wl", 280);
		int heightLand = prefs.getInt("hl", 280);
		// Start sizes apply only while no last good size is stored; a stored value of 0 means
		// none.
		int startFontSizePort = prefs.getInt("bc_startFontSizePort", 20);
		int startFontSizeLand = prefs.getInt("bc_startFontSizeLand", 20);
		int defaultFontSizePort = prefs.getInt("bc_lastGoodFontSizePort", 0);
		int defaultFontSizeLand = prefs.getInt("bc_lastGoodFontSizeLand", 0);
		// ARGB colours: opaque light grey text by default, and a black background with alpha 196
		// that is scaled per tag below.
		int textColor = prefs.getInt("bc_tagcolor", 0xffeeeeee);
		int bgColor = prefs.getInt("bc_tagbackground", 0xc4000000);
    
		// Request codes baseID + i keep each tag's PendingIntent distinct per widget and slot, so
		// one tag's url extra does not replace another's. FLAG_UPDATE_CURRENT puts this draw's url
		// into a slot's PendingIntent.
		int baseID = appWidgetId << 16;
		
		try
		{
			//query table and get cursor
			BC_Database database = new BC_Database(this);
			database.open();
			// Columns read below: 1 is the title, 2 the url, and 3 the count that drives size,
			// brightness and background alpha.
			Cursor cursor = database.queryActiveBookmarks(widgetIdString);
			Cursor cursor2 = database.queryAverageCount(widgetIdString);
			float average = 0.0f;
			// With no row the average stays 0; contrastScaling then divides by max(average, 1)
			// instead.
			if (cursor2.moveToFirst())
			{
				average = cursor2.getFloat(0);
			}
			

			//prepare text tile(s)
			RemoteViews tagfields = null;
			
			// 0 marks that no size has been chosen yet; the first pass replaces it at the top of
			// the outer loop.
			int fontSize = 0;
			
			// i is the next slot to place. Values below itemcount are tags, itemcount is the
			// configurator button, and anything above it means the whole cloud fit.
			int itemcount = cursor.getCount();
			int i = 0;
			float x;
			float y;
			int maxTagSize;
			int minTagSize;
			int fs;
			float widthMax;
			float heightMax;
			float contrastScaling;
			int color;
			int bgc;
			int tgw;
			float tgh;
			String title;
			String label;
			int startFontSize;
			int defaultFontSize;
			
			//switch between portrait and landscape
			if (orientationFlag == 2)
			{
				widthMax = widthLand;
				heightMax = heightLand;
				startFontSize = startFontSizeLand;
				defaultFontSize = defaultFontSizeLand;
			}
			else
			{
				widthMax = widthPort;
				heightMax = heightPort;
				startFontSize = startFontSizePort;
				defaultFontSize = defaultFontSizePort;
			}

			//font size adjustment loop
			while (i <= itemcount)
			{

				// fontSize is set only here and lowered below, and its final value is stored as
				// the last good size. Once a size is stored, later renders never start above it:
				// with stored 14 and start 20, the first pass uses 14.
				if ((fontSize == 0) & (defaultFontSize == 0))
					fontSize = startFontSize;
				
				else if ((fontSize == 0) & (defaultFontSize != 0))
					fontSize = defaultFontSize;

				// A fresh field per pass, so rows from a failed pass are not kept.
				tagfields = new RemoteViews(this.getPackageName(),R.layout.bc_tagfield);
				tagfields.removeAllViews(R.id.bc_tagfield);
				
				//start of a tile rendering
				i = 0;
				x = 0;
				y = 0;
				// Rewinds the rows, since a failed pass has already advanced the cursor.
				cursor.moveToFirst();
				// Per-tag size is clamped between 0.8 and 1.55 times the base; base 20 gives minTagSize 16
				// and maxTagSize 31.
				maxTagSize = (int) (1.55f * fontSize);
				minTagSize = (int) (0.8f * fontSize);
				// A count equal to the average maps to the base size. With base 20 and average 4,
				// count 4 gives 20; count 8 gives 40, clamped to 31; count 1 gives 5, raised to
				// 16.
				contrastScaling = fontSize / Math.max(average,1);
				
				while (y < heightMax)
				{
					// Height of the current row, taken from the tallest tag placed in it; it stays
					// 0 if nothing fits.
					tgh = 0;
					
					RemoteViews tagline = new RemoteViews(this.getPackageName(),R.layout.bc_tagline);
					tagline.removeAllViews(R.id.bc_tagline);
					// Each row is attached before it is filled; if nothing fits in it, the whole
					// pass is discarded anyway.
					tagfields.addView(R.id.bc_tagfield, tagline);

					x = 0;
					while (x < widthMax)
					{
						if (i < itemcount)
						{
							title =  cursor.getString(1);
							// Titles longer than 17 characters are cut to their first 18. With the
							// spaces added next, labels reach 20 characters at most, and any title
							// of 16 or more characters gives a label of at least 18.
							if (title.length() > 17) label = title.substring(0, 18);
							else label = title;
							
							label = " " + label + " ";
							fs = Math.max(Math.min((int) ((cursor.getInt(3) * contrastScaling) + 0.5f), maxTagSize), minTagSize);
							p.setTextSize(fs * densityRatio);
	
							// x is advanced before the fit test. When the tag does not fit, i and
							// the cursor stay put, the row ends and the same tag starts the next
							// row. The 10 is the spacing added per tag.
							x = (p.measureText(label) / densityRatio) + 10 + x;
							
							if (x < widthMax)
							{
								color = prefs.getInt("bc_tagcolor", 0xffeeeeee);
								if (prefs.getBoolean("bc_adjust_color", true))
								{
									float[] tmp = new float[3];
									Color.colorToHSV(color, tmp);
									// Brightness (HSV value) is multiplied by count / average,
									// clamped to 0.7 through 1.5, so a tag at half the average
									// count is drawn at 70% of the configured value.
									tmp[2] = tmp[2] * Math.max(Math.min(cursor.getInt(3) / average, 1.5f), 0.7f);
									color = Color.HSVToColor(tmp);
								}
								if (prefs.getBoolean("bc_adjust_background", true))
								{
									// Background alpha grows with count / average, capped at 255.
									// Alpha 196 with a count twice the average gives 392, stored
									// as 255; at half the average it gives 98.
									bgc = Color.argb((int) Math.min(Color.alpha(bgColor) * (cursor.getInt(3) / average), 255f), Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
								}
								else bgc = bgColor;

								// Row height in the same units as heightMax: 1.4 times the font
								// size plus 2, so a size-20 tag makes the row 30 high.
								tgh = Math.max(tgh, 1.4f * fs + 2);
		
								RemoteViews tagshell = new RemoteViews(this.getPackageName(),R.layout.bc_tagshell);
								// Each tag is a bc_tagshell carrying the background colour and
								// holding a bc_tag text view.
								tagline.addView(R.id.bc_tagline, tagshell);
								tagshell.setInt(R.id.bc_tagshell, "setBackgroundColor", bgc);
		
								RemoteViews tagter = new RemoteViews(this.getPackageName(),R.layout.bc_tag);
								tagshell.addView(R.id.bc_tagshell, tagter);
		
								tagter.setTextViewText(R.id.bc_tag, label);
								tagter.setFloat(R.id.bc_tag,"setTextSize", fs / scaledDensityRatio * densityRatio);
								tagter.setInt(R.id.bc_tag, "setTextColor", color);

								if (label.length() >= 18)
								{
									// Labels of 18 characters or more get a fixed pixel width:
									// their measured width less 1.4 times the width of the 18th
									// character.
									tgw = (int) (p.measureText(label) - (p.measureText(label.substring(17, 18))) * 1.4f);
									tagter.setInt(R.id.bc_tag, "setWidth", tgw);
								}
								// The height in pixels matches the 1.4 * fs row height used in the
								// fit.
								tagter.setInt(R.id.bc_tag, "setHeight", (int) (1.4f * fs * densityRatio));
								
								//define and assign tag onclick events
								Intent launchIntent = new Intent("com.pelmeza.tagcloudui.action.BC_TAG_LAUNCH");

								// Clicks send a broadcast carrying this row's url (column 2) and
								// the widget id.
								launchIntent.putExtra("url", cursor.getString(2));
		
								launchIntent.putExtra("appWidgetId", appWidgetId);
								PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), baseID + i, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								tagter.setOnClickPendingIntent(R.id.bc_tag, pendingIntent);
								
								// The cursor and i advance only after a tag is placed, which keeps
								// them in step.
								cursor.moveToNext();
								i++;
							}
							else
								break;
						}
						else if (i == itemcount)
						{
							//append launch configurator button (field would be empty otherwise)

							p.setTextSize(fontSize * densityRatio);
							
							//special case: empty field
							if (itemcount == 0)
							{
								RemoteViews tagshell = new RemoteViews(this.getPackageName(),R.layout.bc_tagshell);
								tagline.addView(R.id.bc_tagline, tagshell);
								tagshell.setInt(R.id.bc_tagshell, "setBackgroundColor", bgColor);
		
								RemoteViews addterConf = new RemoteViews(this.getPackageName(),R.layout.bc_tagconf2);
								tagshell.addView(R.id.bc_tagshell, addterConf);
		
								addterConf.setFloat(R.id.bc_tagconf2,"setTextSize", fontSize / scaledDensityRatio * densityRatio);
								addterConf.setInt(R.id.bc_tagconf2, "setTextColor", textColor);
								addterConf.setInt(R.id.bc_tagconf2, "setHeight", (int) (1.4f * fontSize * densityRatio));

								//configurator button => BC_NextLaunchConfigActivity
								Intent configIntent = new Intent(getApplicationContext(), BC_NextLaunchConfigActivity.class);
								configIntent.setAction("com.pelmeza.tagcloudui.action.BC_NEXTLAUNCH_CONFIG");
								configIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								configIntent.putExtra("appWidgetId", appWidgetId);
								// Request code baseID + i is baseID + 0 here, since no tag was
								// placed.
								PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), baseID + i, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								addterConf.setOnClickPendingIntent(R.id.bc_tagconf2, pendingIntent);

                                i++; //force terminate
								break;
							}
							else
							{
								
								// The button label comes from the setup_button preference, or from
								// the default given here, and is cut and padded like tag titles.
								String firstconfig = prefs.getString("setup_button", "\u25a0");
								if (firstconfig.length() > 17) label = firstconfig.substring(0, 18);
								else label = firstconfig;


								label = " " + label + " ";
								
								// The button needs its width plus 6 of free space. Without that
								// room, i stays at itemcount, the row ends and the button goes on
								// the next row.
								if ((x + ((p.measureText(label) / densityRatio) + 6)) >= widthMax)
									break;
								
								tgh = Math.max(tgh, 1.4f * fontSize + 2);
		
								RemoteViews tagshell = new RemoteViews(this.getPackageName(),R.layout.bc_tagshell);
								tagline.addView(R.id.bc_tagline, tagshell);
								tagshell.setInt(R.id.bc_tagshell, "setBackgroundColor", bgColor);
		
								RemoteViews addterConf = new RemoteViews(this.getPackageName(),R.layout.bc_tagconf);
								tagshell.addView(R.id.bc_tagshell, addterConf);
		
								addterConf.setTextViewText(R.id.bc_tagconf, label);
								if (label.length() >= 18)
								{
									tgw = (int) (p.measureText(label) - (p.measureText(label.substring(17, 18)) * 1.4f));
									addterConf.setInt(R.id.bc_tagconf, "setWidth", tgw);
								}
								addterConf.setFloat(R.id.bc_tagconf,"setTextSize", fontSize / scaledDensityRatio * densityRatio);
								addterConf.setInt(R.id.bc_tagconf, "setTextColor", textColor);
								addterConf.setInt(R.id.bc_tagconf, "setHeight", (int) (1.4f * fontSize * densityRatio));

								//configurator button => BC_NextLaunchConfigActivity
								Intent configIntent = new Intent(getApplicationContext(), BC_NextLaunchConfigActivity.class);
								configIntent.setAction("com.pelmeza.tagcloudui.action.BC_NEXTLAUNCH_CONFIG");
								configIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								configIntent.putExtra("appWidgetId", appWidgetId);
								// Here i equals itemcount, so the request code is a slot no tag
								// uses in this draw.
								PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), baseID + i, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								addterConf.setOnClickPendingIntent(R.id.bc_tagconf, pendingIntent);

								// i moves past itemcount, marking the cloud complete.
								i++;
								break;
							}
						}
					}
					
					// Adds the row's height; the test that follows compares the total against
					// heightMax.
					y = y + tgh;
					
					//exceeding height => retry with smaller font
					if (y >= heightMax || (tgh == 0 && i <= itemcount))
					{
						// Reaching heightMax, even on the row that placed the button, discards the
						// pass: i is reset so the outer loop retries one size smaller. The whole
						// cloud must stay strictly below heightMax. A row that placed nothing
						// while tags remain (one is wider than the widget) discards it too.
						i = 0;
						break;
					}
					
					//everything placed => exit loop
					if (i > itemcount) break;
				}

				//overflow happened, so retry with smaller font
				if (i <= itemcount)
				{
					// At size 1 the rows that fit are kept, since size 0 would restart from the
					// stored sizes.
					if (fontSize <= 1) break;
					// Lowers the size one step per pass: a cloud that first fits at 17, starting
					// from 20, takes four passes.
					fontSize = fontSize - 1;
					tagfields.removeAllViews(R.id.bc_tagfield);
				}
			}

			//set default rendering font size (screen orientation specific)
			if (orientationFlag == 2) {prefsEditor.putInt("bc_lastGoodFontSizeLand", fontSize); prefsEditor.commit();}
			else {prefsEditor.putInt("bc_lastGoodFontSizePort", fontSize); prefsEditor.commit();}
			
			// All text and urls have been copied into RemoteViews and intents by now, so the
			// cursors are not read again.
			database.close();
			cursor.close();
			cursor2.close();
			// Reached only if nothing threw. Any exception is logged and leaves the widget on its
			// previous layout, such as the temporary one set by a full refresh.
			widgetManager.updateAppWidget(appWidgetId,tagfields);
			
			
	    }
	    catch (Exception e) { Log.e("BC_Service", "Drawing widget " + appWidgetId + " failed", e); }
    }
	
	
	/**
	 * Runs the same refresh-all path as onHandleIntent without extras: the placeholder on all six
	 * providers, then a render of each initialized instance, one provider class after another.
	 */
	private void refreshWidgets()
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

		//reset every widget to the temporary layout first
		RemoteViews tempViews = new RemoteViews(this.getPackageName(), R.layout.bc_temp);
		ComponentName cn1 = new ComponentName(this, BC_WidgetSmall.class);
		ComponentName cn2 = new ComponentName(this, BC_WidgetMedium.class);
		ComponentName cn3 = new ComponentName(this, BC_WidgetLarge.class);
		ComponentName cn4 = new ComponentName(this, BC_WidgetMini.class);
		ComponentName cn5 = new ComponentName(this, BC_Widget43.class);
		ComponentName cn6 = new ComponentName(this, BC_Widget55.class);
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		// The placeholder goes out first, as in onHandleIntent, so uninitialized instances show
		// bc_temp.
		awm.updateAppWidget(cn1, tempViews);
		awm.updateAppWidget(cn2, tempViews);
		awm.updateAppWidget(cn3, tempViews);
		awm.updateAppWidget(cn4, tempViews);
		awm.updateAppWidget(cn5, tempViews);
		awm.updateAppWidget(cn6, tempViews);

		
		
		
		
		
		
		//refersh all BC_WidgetSmall occurrences
		int widgetIdList[] = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(),BC_WidgetSmall.class.getName()));
		
		int l = widgetIdList.length;
		int appWidgetId;
		for (int i=0;i<l;i++)
		{
			appWidgetId = widgetIdList[i];
			SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetId),0);
			// Rendering is gated on bc_initialized equal to 1, as in onHandleIntent.
			if (prefs.getInt("bc_initialized", 0) == 1) renderWidget(appWidgetId);
		}
		
		//refersh all BC_WidgetMedium occurrences
		int widgetIdList2[] = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(),BC_WidgetMedium.class.getName()));
		int l2 = widgetIdList2.length;
		int appWidgetId2;
		for (int i=0;i<l2;i++)
		{
			appWidgetId2 = widgetIdList2[i];
			SharedPreferences prefs2 = getSharedPreferences(Integer.toString(appWidgetId2),0);
			if (prefs2.getInt("bc_initialized", 0) == 1) renderWidget(appWidgetId2);
		}
		
		//refersh all BC_WidgetLarge occurrences
		int widgetIdList3[] = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(),BC_WidgetLarge.class.getName()));
		int l3 = widgetIdList3.length;
		int appWidgetId3;
		for (int i=0;i<l3;i++)
		{
			appWidgetId3 = widgetIdList3[i];
			SharedPreferences prefs3 = getSharedPreferences(Integer.toString(appWidgetId3),0);
			if (prefs3.getInt("bc_initialized", 0) == 1) renderWidget(appWidgetId3);
		}
		
		//refersh all BC_WidgetMini occurrences
		int widgetIdList4[] = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(),BC_WidgetMini.class.getName()));
		int l4 = widgetIdList4.length;
		int appWidgetId4;
		for (int i=0;i<l4;i++)
		{
			appWidgetId4 = widgetIdList4[i];
			SharedPreferences prefs4 = getSharedPreferences(Integer.toString(appWidgetId4),0);
			if (prefs4.getInt("bc_initialized", 0) == 1) renderWidget(appWidgetId4);
		}

		int widgetIdList5[] = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(),BC_Widget43.class.getName()));
		int l5 = widgetIdList5.length;
		int appWidgetId5;
		for (int i=0;i<l5;i++)
		{
			appWidgetId5 = widgetIdList5[i];
			SharedPreferences prefs5 = getSharedPreferences(Integer.toString(appWidgetId5),0);
			if (prefs5.getInt("bc_initialized", 0) == 1) renderWidget(appWidgetId5);
		}

		int widgetIdList6[] = appWidgetManager.getAppWidgetIds(new ComponentName(getPackageName(),BC_Widget55.class.getName()));
		int l6 = widgetIdList6.length;
		int appWidgetId6;
		for (int i=0;i<l6;i++)
		{
			appWidgetId6 = widgetIdList6[i];
			SharedPreferences prefs6 = getSharedPreferences(Integer.toString(appWidgetId6),0);
			if (prefs6.getInt("bc_initialized", 0) == 1) renderWidget(appWidgetId6);
		}
		

	}

}
