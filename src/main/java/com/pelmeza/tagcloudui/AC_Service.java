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

/**
 * App Count Widget category Service. All widgets call this service to redraw their tag clouds.
 */
public class AC_Service extends IntentService {

    public static final String LOG_TAG = "ACService";

    /**
     * The name passed to IntentService names its worker thread; onHandleIntent runs there, one
     * intent at a time.
     */
    public AC_Service() {
        super("AC_Service");
    }

    /**
     * Only started through intents, never bound, so no binder is handed out.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // An intent with no extras means "redraw every widget"; otherwise only the widget id in
        // the extras is redrawn.
        int mAppWidgetId;
        // When the intent has no extras we redraw all widgets

        if (intent.getExtras() == null) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

            // First set a temporary view on all widgets
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.ac_temp);

            // Each provider class gets the ac_temp layout first, so every widget shows it until
            // its own cloud is pushed at the end of drawTagCloud.
            ComponentName me_s = new ComponentName(this, AC_WidgetSmall.class);
            ComponentName me_m = new ComponentName(this, AC_WidgetMedium.class);
            ComponentName me_l = new ComponentName(this, AC_WidgetLarge.class);
            ComponentName me_mi = new ComponentName(this, AC_WidgetMini.class);
            ComponentName me_43 = new ComponentName(this, AC_Widget43.class);
            ComponentName me_55 = new ComponentName(this, AC_Widget55.class);

            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            manager.updateAppWidget(me_s, views);
            manager.updateAppWidget(me_m, views);
            manager.updateAppWidget(me_l, views);
            manager.updateAppWidget(me_mi, views);
            manager.updateAppWidget(me_43, views);
            manager.updateAppWidget(me_55, views);

            // Get all ids
            ComponentName thisWidgetSmall = new ComponentName(getPackageName(), AC_WidgetSmall.class.getName());
            // Only widgets whose prefs have ac_initialized == 1 get a cloud; the others keep the
            // temporary view.
            int[] appWidgetIdsS = appWidgetManager.getAppWidgetIds(thisWidgetSmall);
            for (int appWidgetIdS : appWidgetIdsS) {
                // Each widget's prefs file is named by its id as a decimal string, the same name
                // used for its database table.
                SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetIdS), 0);
                int on = prefs.getInt("ac_initialized", 0);
                if (on == 1) {
                    //Then draw the tag cloud on each initialized one
                    drawTagCloud(appWidgetIdS);
                }
            }
            // Get all ids
            ComponentName thisWidgetMedium = new ComponentName(getPackageName(), AC_WidgetMedium.class.getName());
            int[] appWidgetIdsM = appWidgetManager.getAppWidgetIds(thisWidgetMedium);
            for (int appWidgetIdM : appWidgetIdsM) {
                SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetIdM), 0);
                int on = prefs.getInt("ac_initialized", 0);
                if (on == 1) {
                    drawTagCloud(appWidgetIdM);
                }
            }
            // Get all ids
            ComponentName thisWidgetLarge = new ComponentName(getPackageName(), AC_WidgetLarge.class.getName());
            int[] appWidgetIdsL = appWidgetManager.getAppWidgetIds(thisWidgetLarge);
            for (int appWidgetIdL : appWidgetIdsL) {
                SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetIdL), 0);
                int on = prefs.getInt("ac_initialized", 0);
                if (on == 1) {
                    drawTagCloud(appWidgetIdL);
                }
            }
            // Get all ids
            ComponentName thisWidgetMini = new ComponentName(getPackageName(), AC_WidgetMini.class.getName());
            int[] appWidgetIdsMi = appWidgetManager.getAppWidgetIds(thisWidgetMini);
            for (int appWidgetIdMi : appWidgetIdsMi) {
                SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetIdMi), 0);
                int on = prefs.getInt("ac_initialized", 0);
                if (on == 1) {
                    drawTagCloud(appWidgetIdMi);
                }
            }
            // Get all ids
            ComponentName thisWidget43 = new ComponentName(getPackageName(), AC_Widget43.class.getName());
            int[] appWidgetIds43 = appWidgetManager.getAppWidgetIds(thisWidget43);
            for (int appWidgetId43 : appWidgetIds43) {
                SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetId43), 0);
                int on = prefs.getInt("ac_initialized", 0);
                if (on == 1) {
                    drawTagCloud(appWidgetId43);
                }
            }
            // Get all ids
            ComponentName thisWidget55 = new ComponentName(getPackageName(), AC_Widget55.class.getName());
            int[] appWidgetIds55 = appWidgetManager.getAppWidgetIds(thisWidget55);
            for (int appWidgetId55 : appWidgetIds55) {
                SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetId55), 0);
                int on = prefs.getInt("ac_initialized", 0);
                if (on == 1) {
                    drawTagCloud(appWidgetId55);
                }
            }

        //When the Service is called for a particular widget we handle only that widget
        } else {
            // A missing id falls back to INVALID_APPWIDGET_ID, which the check below rejects.
            mAppWidgetId = intent.getExtras().getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            SharedPreferences prefs = getSharedPreferences(Integer.toString(mAppWidgetId), 0);
            int on = prefs.getInt("ac_initialized", 0);
            // Both conditions must hold: a valid id and a widget marked initialized.
            if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID & on == 1) {
                drawTagCloud(mAppWidgetId);
            }
        }
    }

    /**
     * Draws the tag cloud of the widget's active apps and sets it to the widget
     */
    private void drawTagCloud(int widgetId) {
        // Any exception after the setup below is swallowed, and the widget then keeps whatever
        // view it already had.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

        //Get the orientation to draw the right cloud
        int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        int orientation; //1 for portrait 2 for landscape 3 for square
        // Only orientation 2 selects the landscape sizes later, so square (3) uses the portrait
        // values.
        if (screenWidth == screenHeight)
            orientation = 3;
        else {
            try {
                if (screenWidth < screenHeight)
                    orientation = 1;
                else
                    orientation = 2;
            } catch (Exception e) {
                return;
            }
        }

        // create (paint-)tools for later purposes
        Paint textpainter = new Paint();

        //Get Preferences
        int mAppWidgetId = widgetId;
        SharedPreferences prefs = getSharedPreferences(Integer.toString(mAppWidgetId), 0);
        //Upgrade the widget if necessary
        if (!prefs.getBoolean("deletedversion", false)) {
            // One-time step per widget: add the deleted column to its table. Errors are ignored
            // and the flag is still set, so it is never tried again.
            AC_Database tagDatabase = new AC_Database(this);
            tagDatabase.open();
            try {
                tagDatabase.addDeletedColumn(Integer.toString(mAppWidgetId));
            } catch (Exception e) {
                //nothing to do
            }
            tagDatabase.close();
            prefs.edit().putBoolean("deletedversion", true).commit();
        }
        SharedPreferences.Editor editor = prefs.edit();

        // Sizes from prefs are in dp. They are multiplied by density for pixels and divided by
        // scaledDensity for sp.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        float density = getResources().getDisplayMetrics().density;

        //Get Proportions of the widget
        int wp = prefs.getInt("wp", 300);
        // Usable cloud area in dp. The defaults are 300x300 for portrait and 280x280 for
        // landscape.
        int hp = prefs.getInt("hp", 300);
        int wl = prefs.getInt("wl", 280); //sizes for landscape might be lower
        int hl = prefs.getInt("hl", 280);

        int start_font_size_p = prefs.getInt("ac_startFontSizePort", 10);
        int start_font_size_l = prefs.getInt("ac_startFontSizeLand", 10); 
        // A last good size of 0 means none was saved yet, and layout then starts from the start
        // size.
        int last_font_size_p = prefs.getInt("ac_lastGoodFontSizePort", 0);
        int last_font_size_l = prefs.getInt("ac_lastGoodFontSizeLand", 0);

        //configuration for clouds
        int tagcolor = prefs.getInt("ac_tagcolor", 0xFFEEEEEE);

        int background_color = prefs.getInt("ac_tagbackground", 0xc4000000);

        // setup database stuff
        try {

            // Added to count, this gives each PendingIntent its own request code per widget and
            // tag slot. FLAG_UPDATE_CURRENT puts this draw's extras into a slot's PendingIntent.
            int slotBase = mAppWidgetId << 16;
            AC_Database tagDatabase = new AC_Database(this);
            tagDatabase.open();
            Cursor activeCursor = tagDatabase.getActiveApps(Integer.toString(mAppWidgetId));
            // avg stays 0 when the query returns no row.
            Cursor avgCursor = tagDatabase.getAverageActiveCount(Integer.toString(mAppWidgetId));
            float avg = 0;
            if (avgCursor.moveToFirst()) { //Should return 1 value for the avg_active if there are any
                                           //active items
                avg = avgCursor.getFloat(0);
            }

            // The cloud holds number_of_Items app tags plus one config tag. A fit therefore means
            // count reaches number_of_Items + 1.
            int number_of_Items = activeCursor.getCount();

            float line_width;
            float line_height;
            int start_font_size;
            int last_font_size;
            // Width, height and font sizes all come from the same orientation, so the saved last
            // good size matches the area it was measured for.
            if (orientation == 2) { //landscape
                line_width = wl;
                line_height = hl;
                start_font_size = start_font_size_l;
                last_font_size = last_font_size_l;
            } else { //portrait or square
                line_width = wp;
                line_height = hp;
                start_font_size = start_font_size_p;
                last_font_size = last_font_size_p;
            }

            int font_size = 0; //if 0 set font_size to the last good font size or if that is
            //also 0 to the start font size

            //actual drawing stuff
            RemoteViews rv = null;
            // The outer loop lays out the whole cloud at one font_size. It repeats with font_size
            // - 1 until every app tag and the config tag fit, or size 1 is reached.
            int count = 0; //The number of drawn Items
            float x = 0; //The current x position
            float y = 0; //The current y position
            float proportion = 0;

            //Go through the Cloud until the screens height is reached or until there are no more items.
            // This is done for decreasing font_size until the latter occurs
            while (count <= number_of_Items) {
                //Initialisation and go on
                count = 0;
                y = 0;
                // font_size is 0 only on the first pass. Later passes keep the decremented value.
                if (font_size == 0 & last_font_size == 0) { //Start drawing from a specific font_size
                    font_size = start_font_size;
                } else if (font_size == 0 & last_font_size != 0) { //Start drawing from the last valid value
                    font_size = last_font_size;
                }

                rv = new RemoteViews(
                        getPackageName(),
                        R.layout.ac_tagfield); //Keeps the TextViewContainer
                rv.removeAllViews(R.id.ac_tagfield); //remove the elements from any other Drawings if one exists
                // Each pass restarts the cursor, so every attempt places the same items in the
                // same order.
                activeCursor.moveToFirst();
                //go through the Taglines
                int maxsize = (int) (font_size * 1.55f);
                int minsize = (int) (font_size * 0.8f);

                // An item whose count equals the average gets font_size. With font_size 10, avg 4
                // and count 6: 6 * 2.5 + 0.5 = 15.5, truncated to 15. avg below 1 is treated as 1,
                // which also avoids dividing by 0.
                float factor = font_size / Math.max(avg, 1);
                float x_relation = 2f;

                float max_height = 0;
                // Rows are added until the summed row heights reach line_height.
                while (y < line_height) {
                    RemoteViews rvline = new RemoteViews(
                            getPackageName(),
                            R.layout.ac_tagline);
                    rvline.removeAllViews(R.id.ac_tagline);

                    rv.addView(R.id.ac_tagfield, rvline); //Keeps the TextView
                    x = 0;
                    max_height = 0;
                    while (x < line_width) {

                        // The config tag is always placed after the last app tag, when count ==
                        // number_of_Items.
                        if (count >= number_of_Items) {
                            if (count == number_of_Items) {
                                //Draw the config tag
                                textpainter.setTextSize(font_size * density);
                                if (number_of_Items != 0) {
                                    // Labels longer than 17 characters are cut to 18 and then
                                    // padded with one space on each side, e.g. 25 characters
                                    // become 18 + 2 = 20.
                                    String configstring = prefs.getString("setup_button", "■");
                                    if (configstring.length() > 17) {
                                        configstring = configstring.substring(0, 18);
                                    }
                                    configstring = " " + configstring + " ";
                                    // Width in dp: the measured pixels divided by density, plus 6
                                    // dp padding.
                                    float item_width = textpainter.measureText(configstring) / density + 6;
                                    // If it does not fit, the row ends and the config tag is tried
                                    // again on the next row, since count is unchanged.
                                    if (x + item_width >= line_width)
                                        break;

                                    x_relation = 1.4f;
                                    // A row is as tall as its tallest tag: font size * 1.4 + 2 dp.
                                    max_height = Math.max(max_height, font_size * x_relation + 2f);
                                    RemoteViews rvshell = new RemoteViews(
                                            getPackageName(),
                                            R.layout.ac_tagshell);
                                    rvline.addView(R.id.ac_tagline, rvshell); //Keeps the Tag
                                    //set background preferences
                                    rvshell.setInt(R.id.ac_tagshell, "setBackgroundColor", background_color);

                                    RemoteViews rvtag = new RemoteViews(
                                            getPackageName(),
                                            R.layout.ac_tagconf);
                                    rvshell.addView(R.id.ac_tagshell, rvtag); //Keeps the Textview

                                    rvtag.setTextViewText(R.id.ac_tagconf, configstring);
                                    if (configstring.length() >= 18) {
                                        // Only for labels cut to 18 characters: the view is
                                        // narrowed by 1.4 times the width of the 18th character,
                                        // measured in pixels at the current paint size.
                                        rvtag.setInt(R.id.ac_tagconf, "setWidth", (int) (textpainter.measureText(configstring) - (textpainter.measureText(configstring.substring(17, 18)) * x_relation)));
                                        //setWidth wants pixels
                                    }

                                    // font_size / scaledDensity * density in sp equals font_size *
                                    // density px. For example, density 2 and scaledDensity 2.4
                                    // turn 10 into 8.33 sp, which is 20 px.
                                    rvtag.setFloat(R.id.ac_tagconf, "setTextSize", font_size / scaledDensity * density); //setTextSize wants scaled pixels
                                    rvtag.setInt(R.id.ac_tagconf, "setTextColor", tagcolor);
                                    //setHeight wants px
                                    rvtag.setInt(R.id.ac_tagconf, "setHeight", (int) (font_size * x_relation * density));

                                    Intent i = new Intent(getApplicationContext(), AC_NextLaunchConfigActivity.class);
                                    i.setAction("com.pelmeza.tagcloudui.action.AC_NEXTLAUNCH_CONFIG");
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                                    // The request code is count + slotBase, so this PendingIntent is
                                    // not matched with one from another tag or another widget.
                                    PendingIntent ppi = PendingIntent.getActivity(
                                            getApplicationContext(), count + slotBase, i, PendingIntent.FLAG_UPDATE_CURRENT);
                                    rvtag.setOnClickPendingIntent(R.id.ac_tagconf, ppi);

                                    count++;
                                } else {
                                    //No active apps: draw only the config tag
                                    RemoteViews rvshell = new RemoteViews(
                                            getPackageName(),
                                            R.layout.ac_tagshell);
                                    // Empty cloud: the ac_tagconf2 tag is placed without a width
                                    // check and without setting its text here.
                                    rvline.addView(R.id.ac_tagline, rvshell); //Keeps the Tag
                                    rvshell.setInt(R.id.ac_tagshell, "setBackgroundColor", background_color);

                                    RemoteViews rvtag = new RemoteViews(
                                            getPackageName(),
                                            R.layout.ac_tagconf2);
                                    rvshell.addView(R.id.ac_tagshell, rvtag); //Keeps the Textview

                                    rvtag.setFloat(R.id.ac_tagconf2, "setTextSize", font_size / scaledDensity * density);
                                    rvtag.setInt(R.id.ac_tagconf2, "setTextColor", tagcolor);
                                    rvtag.setInt(R.id.ac_tagconf2, "setHeight", (int) (font_size * 1.4f * density));

                                    Intent i = new Intent(getApplicationContext(), AC_NextLaunchConfigActivity.class);
                                    i.setAction("com.pelmeza.tagcloudui.action.AC_NEXTLAUNCH_CONFIG");
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                                    PendingIntent ppi = PendingIntent.getActivity(
                                            getApplicationContext(), count + slotBase, i, PendingIntent.FLAG_UPDATE_CURRENT);
                                    rvtag.setOnClickPendingIntent(R.id.ac_tagconf2, ppi);

                                    count++;
                                }
                                // After the config tag, count exceeds number_of_Items, which ends
                                // the row loop and the outer loop.
                                break;
                            }
                        } else {
                            // Column 1 is the name, 2 the package and 3 the count used for size
                            // and color, so the query's column order matters.
                            String name = activeCursor.getString(1); //App name
                            String text = name;
                            if (text.length() > 17) {
                                text = text.substring(0, 18);
                            }
                            text = " " + text + " ";

                            // Rounded to the nearest int, then kept within minsize..maxsize.
                            int actual_font_size = Math.max(Math.min((int) (activeCursor.getInt(3) * factor + 0.5f), maxsize), minsize);
                            textpainter.setTextSize(actual_font_size * density);
                            x_relation = 1.4f;

                            // App tags get 10 dp padding, the config tag 6.
                            float item_width = textpainter.measureText(text) / density + 10;
                            // Breaking here leaves the cursor on this item, so it starts the next
                            // row.
                            if (x + item_width >= line_width)
                                break;

                            //load preferences of tags
                            tagcolor = prefs.getInt("ac_tagcolor", 0xFFEEEEEE);
                            int tagTextColor = tagcolor;
                            boolean adjusttheColor = prefs.getBoolean("ac_adjust_color", true);
                            if (adjusttheColor) {
                                float[] hsv = new float[3];
                                Color.colorToHSV(tagTextColor, hsv);
                                // Brightness is scaled by count / avg, limited to 0.7..1.5. For
                                // example, count 2 and avg 4 give 0.5, raised to 0.7.
                                proportion = Math.min(activeCursor.getInt(3) / avg, 1.5f);
                                proportion = Math.max(proportion, 0.7f);
                                hsv[2] *= proportion ; //Make darker or lighter
                                tagTextColor = Color.HSVToColor(hsv);
                            }

                            int theBackgroundColor = background_color;
                            boolean adjustBAlpha = prefs.getBoolean("ac_adjust_background", true);
                            if (adjustBAlpha) {
                                // Background alpha is scaled by count / avg and capped at 255. For
                                // example, alpha 200 with count 2 and avg 4 gives 100.
                                theBackgroundColor = Color.argb(
                                        (int) Math.min(Color.alpha(theBackgroundColor) * (activeCursor.getInt(3) / avg), 255.0f),
                                        Color.red(theBackgroundColor),
                                        Color.green(theBackgroundColor),
                                        Color.blue(theBackgroundColor));
                            }
                            
                            //look if our row has to be higher
                            max_height = Math.max(max_height, actual_font_size * x_relation + 2f);

                            //create the shell view
                            RemoteViews rvshell = new RemoteViews(
                                    getPackageName(),
                                    R.layout.ac_tagshell);
                            rvline.addView(R.id.ac_tagline, rvshell); //Keeps the Tag
                            //set background preferences
                            rvshell.setInt(R.id.ac_tagshell, "setBackgroundColor", theBackgroundColor);

                            //create the view and give it proper values
                            RemoteViews rvtag = new RemoteViews(
                                    getPackageName(),
                                    R.layout.ac_tag);
                            rvshell.addView(R.id.ac_tagshell, rvtag); //Keeps the Textview

                            rvtag.setTextViewText(R.id.ac_tag, text);
                            rvtag.setFloat(R.id.ac_tag, "setTextSize", actual_font_size / scaledDensity * density); //setTextSize wants scaled pixels
                            rvtag.setInt(R.id.ac_tag, "setTextColor", tagTextColor);
                            if (text.length() >= 18) {
                                rvtag.setInt(R.id.ac_tag, "setWidth", (int) (textpainter.measureText(text) - (textpainter.measureText(text.substring(17, 18)) * x_relation)));
                                //setWidth wants pixels
                            }
                            //setHeight wants px
                            rvtag.setInt(R.id.ac_tag, "setHeight", (int) (actual_font_size * x_relation * density));


                            // Tapping a tag sends this broadcast with the app name, package and
                            // widget id.
                            Intent i = new Intent("com.pelmeza.tagcloudui.action.AC_TAG_LAUNCH");
                            i.putExtra("appname", name);
                            i.putExtra("packagename", activeCursor.getString(2));
                            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                            PendingIntent ppi = PendingIntent.getBroadcast(
                                    getApplicationContext(), count + slotBase, i, PendingIntent.FLAG_UPDATE_CURRENT);
                            rvtag.setOnClickPendingIntent(R.id.ac_tag, ppi);

                            // x only advances once the tag is actually placed.
                            x += item_width;                         
                            activeCursor.moveToNext();
                            count++;
                        }
                    }
                    // The height check comes after a row is finished, so a row ending past
                    // line_height makes the whole pass fail. So does a row that placed nothing
                    // while tags remain: one tag is wider than the widget at this size.
                    y += max_height;
                    if (y >= line_height || (max_height == 0 && count <= number_of_Items)) { //The first test
                        count = 0; //Then the screen is to small for the contents. So try with a
                        // smaller font_size
                        break;
                    }
                    //All items and the config tag are drawn
                    if (count > number_of_Items)
                        break;
                }
                // On failure the pass is discarded and retried one size smaller. At size 1 the
                // rows that fit are kept, since size 0 would restart from the stored sizes.
                if (count <= number_of_Items) {
                    if (font_size <= 1) break;
                    font_size--;
                    rv.removeAllViews(R.id.ac_tagfield);
                }
            }
            // The size that fit is saved per orientation. The next draw starts from it, so it
            // never starts above this size.
            if (orientation == 2){
                editor.putInt("ac_lastGoodFontSizeLand", font_size);
                editor.commit();
                
            } else{
                editor.putInt("ac_lastGoodFontSizePort", font_size);
                editor.commit();
            }
            tagDatabase.close();
            activeCursor.close();
            avgCursor.close();
            // The widget is only updated after a full fit. An exception anywhere above skips this
            // update and is logged.
            appWidgetManager.updateAppWidget(mAppWidgetId, rv);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Drawing widget " + mAppWidgetId + " failed", e);
        }
    }

    /**
     * Updates all initialized widgets.
     */
    private void updateAllWidgets() {
        // Same sequence as the no-extras branch of onHandleIntent: temporary view on all
        // providers, then a cloud for each initialized widget.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

        // First set a temporary view on all widgets
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.ac_temp);

        ComponentName me_s = new ComponentName(this, AC_WidgetSmall.class);
        ComponentName me_m = new ComponentName(this, AC_WidgetMedium.class);
        ComponentName me_l = new ComponentName(this, AC_WidgetLarge.class);
        ComponentName me_mi = new ComponentName(this, AC_WidgetMini.class);
        ComponentName me_43 = new ComponentName(this, AC_Widget43.class);
        ComponentName me_55 = new ComponentName(this, AC_Widget55.class);

        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        manager.updateAppWidget(me_s, views);
        manager.updateAppWidget(me_m, views);
        manager.updateAppWidget(me_l, views);
        manager.updateAppWidget(me_mi, views);
        manager.updateAppWidget(me_43, views);
        manager.updateAppWidget(me_55, views);

        // Get all ids
        ComponentName thisWidgetSmall = new ComponentName(getPackageName(), AC_WidgetSmall.class.getName());
        int[] appWidgetIdsS = appWidgetManager.getAppWidgetIds(thisWidgetSmall);
        for (int appWidgetIdS : appWidgetIdsS) {
            SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetIdS), 0);
                int on = prefs.getInt("ac_initialized", 0);
                if (on == 1) {
                //Then draw the tag cloud on each initialized one
                drawTagCloud(appWidgetIdS);
            }
        }
        // Get all ids
        ComponentName thisWidgetMedium = new ComponentName(getPackageName(), AC_WidgetMedium.class.getName());
        int[] appWidgetIdsM = appWidgetManager.getAppWidgetIds(thisWidgetMedium);
        for (int appWidgetIdM : appWidgetIdsM) {
            SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetIdM), 0);
                int on = prefs.getInt("ac_initialized", 0);
                if (on == 1) {
                drawTagCloud(appWidgetIdM);
            }
        }
        // Get all ids
        ComponentName thisWidgetLarge = new ComponentName(getPackageName(), AC_WidgetLarge.class.getName());
        int[] appWidgetIdsL = appWidgetManager.getAppWidgetIds(thisWidgetLarge);
        for (int appWidgetIdL : appWidgetIdsL) {
            SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetIdL), 0);
                int on = prefs.getInt("ac_initialized", 0);
                if (on == 1) {
                drawTagCloud(appWidgetIdL);
            }
        }
        // Get all ids
        ComponentName thisWidgetMini = new ComponentName(getPackageName(), AC_WidgetMini.class.getName());
        int[] appWidgetIdsMi = appWidgetManager.getAppWidgetIds(thisWidgetMini);
        for (int appWidgetIdMi : appWidgetIdsMi) {
            SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetIdMi), 0);
                int on = prefs.getInt("ac_initialized", 0);
                if (on == 1) {
                drawTagCloud(appWidgetIdMi);
            }
        }
        // Get all ids
        ComponentName thisWidget43 = new ComponentName(getPackageName(), AC_Widget43.class.getName());
        int[] appWidgetIds43 = appWidgetManager.getAppWidgetIds(thisWidget43);
        for (int appWidgetId43 : appWidgetIds43) {
            SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetId43), 0);
            int on = prefs.getInt("ac_initialized", 0);
            if (on == 1) {
                drawTagCloud(appWidgetId43);
            }
        }
        // Get all ids
        ComponentName thisWidget55 = new ComponentName(getPackageName(), AC_Widget55.class.getName());
        int[] appWidgetIds55 = appWidgetManager.getAppWidgetIds(thisWidget55);
        for (int appWidgetId55 : appWidgetIds55) {
            SharedPreferences prefs = getSharedPreferences(Integer.toString(appWidgetId55), 0);
            int on = prefs.getInt("ac_initialized", 0);
            if (on == 1) {
                drawTagCloud(appWidgetId55);
            }
        }
    }
}
