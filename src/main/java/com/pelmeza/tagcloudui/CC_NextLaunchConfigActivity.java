/*
 * Reconfigures an existing widget. onResume rebuilds the options screen from the widget's
 * preferences and runs a one-time contact update for widgets without the "newversion" flag. It
 * also counts visits in a separate "license" file to decide when to show a rating dialog. Option
 * handlers commit each choice at once. The update button and the back key both recompute the
 * stored font sizes, apply a pending count shuffle and start CC_Service for this widget before
 * closing, but they use different font-size formulas.
 */
package com.pelmeza.tagcloudui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class CC_NextLaunchConfigActivity extends Activity 
{
	//variables
	public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * The per-widget preferences file is named by the widget id. The click listener, the option
     * handlers and onBackPressed all use this field.
     */
    public SharedPreferences prefs;
    CC_Database database;
    ProgressDialog progressDialog;
    private Button updateButton;
    private AsyncTask loadTask;
    final Context context = this;
    
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
	}
	
	@Override
	public void onResume()
	{

		Bundle extras = getIntent().getExtras();
		if (extras != null) 
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
			finish();
		
		prefs = this.getSharedPreferences(Integer.toString(widgetId), MODE_PRIVATE);
				
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		setContentView(R.layout.cc_next_conf_activity); 
		
        // The updater runs only while "newversion" is false or unset. The flag is committed right
        // after the updater starts, and the first-launch screen sets it for the widgets it
        // creates, so those widgets skip this branch.
        if(!prefs.getBoolean("newversion", false))
        {
			loadTask = new NextLaunchContactsUpdater(this, (byte) 0).execute();
	        SharedPreferences.Editor prefsEditor = prefs.edit();
	        prefsEditor.putBoolean("newversion", true);
	        prefsEditor.commit();
		}
		//unified checkbox look
		CheckBox colorCheck = (CheckBox) findViewById(R.id.cc_changecolor).findViewById(android.R.id.checkbox);
		colorCheck.setChecked(prefs.getBoolean("cc_adjust_color", true));
		CheckBox backgroundCheck = (CheckBox) findViewById(R.id.cc_changebackground).findViewById(android.R.id.checkbox);
		backgroundCheck.setChecked(prefs.getBoolean("cc_adjust_background", true));
		CheckBox sizeCheck = (CheckBox) findViewById(R.id.cc_changesize).findViewById(android.R.id.checkbox);
		sizeCheck.setChecked(prefs.getBoolean("cc_resize_tags", true));
		//show selected colors
		int savedColor = prefs.getInt("cc_tagcolor", 0xffeeeeee);
		TextView colorIndicator = (TextView) findViewById(R.id.color_widget);
		colorIndicator.setTextColor(savedColor);		
		int savedBackgroundColor = prefs.getInt("cc_tagbackground", 0xc4000000);
		TextView backgroundIndicator = (TextView) findViewById(R.id.background_widget);
		backgroundIndicator.setTextColor(savedBackgroundColor);
		
		//final button
		updateButton = (Button) findViewById(R.id.cc_update_widget_button);
		updateButton.setOnClickListener(clickListener);
		
	    // This local prefs shadows the field: from here to the end of the method, prefs means the
	    // shared "license" file, not the widget's file.
	    SharedPreferences prefs = context.getSharedPreferences("license", Context.MODE_PRIVATE);
	    int counter = prefs.getInt("Dialog", 0);
		// Each resume with a count below 3 adds one, so visits write 1, 2 and 3, and the fourth
		// resume finds 3 and shows the dialog. This method never raises the counter past 3, so the
		// dialog comes back on every resume unless its listeners change the value.
		if(counter == 3)
		{			
        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        	builder.setMessage(getString(R.string.TrialWidget5));
    		builder.setPositiveButton(getString(R.string.TrialWidget3), new RateAppListener(this));
    		builder.setNegativeButton(getString(R.string.TrialWidget6), new DismissLicenseListener(this));
    		builder.show();
		}
		else
		{				
			SharedPreferences settings = context.getSharedPreferences("license", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
		    editor.putInt("Dialog", counter + 1);
		    editor.commit();	    
		}

		// Activity requires this super call; here it runs after the screen is built.
		super.onResume();
	}

	/**
	 * The update button picks font limits by screen-size class and derives a default tag size for
	 * each orientation. It stores all of them, applies a pending shuffle and starts the service
	 * for this widget.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			Resources res = getResources();
			
			int fontSize = 0;
			int minimumFontSize = 0;
			int maximumFontSize = 0;
			int touchMeSize = 0;
			int charactersPerLinePortrait = 0;
			int charactersPerLineLandscape = 0;
    		int multiplierPortrait = 40;
    		int multiplierLandscape = 8;
    		int maxLinesPortrait = 15;
    		int maxLinesLandscape = 30;
			
    		// Screen-size classes outside the four cases, such as undefined, leave every value at
    		// 0.
    		int screenLayout = res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    		switch(screenLayout)
    		{
	    		case Configuration.SCREENLAYOUT_SIZE_SMALL:
					fontSize = 18;
					minimumFontSize = 8;
					maximumFontSize = 15;
					touchMeSize = 12;
					charactersPerLinePortrait = 4;
					charactersPerLineLandscape = 5;
					break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
					fontSize = 16;
					minimumFontSize = 10;
					maximumFontSize = 20;
					touchMeSize = 14;
					charactersPerLinePortrait = 5;
					charactersPerLineLandscape = 6;
					break;
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
					fontSize= 18;
					minimumFontSize = 14;
					maximumFontSize = 20;
					touchMeSize = 18;
					charactersPerLinePortrait = 5;
					charactersPerLineLandscape = 6;
					break;				
				case Configuration.SCREENLAYOUT_SIZE_XLARGE:
					fontSize= 24;
					minimumFontSize = 16;
					maximumFontSize = 25;
					touchMeSize = 18;
					charactersPerLinePortrait = 5;
					charactersPerLineLandscape = 7;
					break;
    		}
    		
    		SharedPreferences.Editor prefsEditor = prefs.edit();
    		// These two keys come from string resources; the other keys are literal names.
    		prefsEditor.putInt(context.getString(R.string.cc_bell_message_size), touchMeSize);
    		prefsEditor.putInt(context.getString(R.string.cc_bell_font_size), fontSize);      
    		
    		prefsEditor.putInt("cc_maximumFontSize", maximumFontSize);
    		prefsEditor.putInt("cc_minimumFontSize", minimumFontSize);
    		
    		//save default auto size
            Display display = getWindowManager().getDefaultDisplay();
            display.getWidth();
            display.getHeight();
			// Characters per line are blended by the current orientation, weighted 2:1 with
			// integer division. On a normal screen in portrait, (5*2+6)/3 = 16/3 = 5.
			int autoSizeFactor = (charactersPerLinePortrait + charactersPerLineLandscape) / 2;
	        int orientation = context.getResources().getConfiguration().orientation;
	    	switch(orientation) 
	    	{
	        	case Configuration.ORIENTATION_PORTRAIT:
	        		autoSizeFactor = (charactersPerLinePortrait * 2 + charactersPerLineLandscape) / 3;
	        		break;
	        	case Configuration.ORIENTATION_LANDSCAPE:	        		
	        		autoSizeFactor = (charactersPerLinePortrait + charactersPerLineLandscape * 2) / 3;
	        		break;
	        }
	    	
    		// Normal screen in portrait with factor 5: sqrt(200*200 + 4*200*(5-15)) = sqrt(32000)
    		// ≈ 178.9, then (89.4 - 200)/2 = -55.3, cast to -55. In landscape with factor 5 the
    		// root is of 1600 + 160*(5-30) = -2400, which is NaN, and casting NaN to int gives 0.
    		int lastGoodFontSizePort = (int) (((Math.sqrt(multiplierPortrait*autoSizeFactor*multiplierPortrait*autoSizeFactor + 
    				4 * multiplierPortrait*autoSizeFactor * (autoSizeFactor - maxLinesPortrait))) / 2 - 
    				(multiplierPortrait*autoSizeFactor))/2);
    		int lastGoodFontSizeLand = (int) (((Math.sqrt(multiplierLandscape*autoSizeFactor*multiplierLandscape*autoSizeFactor + 
    				4 * multiplierLandscape*autoSizeFactor * (autoSizeFactor - maxLinesLandscape))) / 2 - 
    				(multiplierLandscape*autoSizeFactor))/2);
	          
	        // Clamping to the range from minimum to maximum turns both results above into 10, the
	        // normal-screen minimum.
	        lastGoodFontSizePort = Math.max(minimumFontSize, Math.min(lastGoodFontSizePort, maximumFontSize)); 
	    	lastGoodFontSizeLand = Math.max(minimumFontSize, Math.min(lastGoodFontSizeLand, maximumFontSize)); 

	    	prefsEditor.putInt("cc_lastGoodFontSizePort", lastGoodFontSizePort); 
	    	prefsEditor.putInt("cc_lastGoodFontSizeLand", lastGoodFontSizeLand); 
	    	
    		prefsEditor.commit();
    		
    		//randomize if on devices with min API level
    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && prefs.getBoolean("cc_randomize", false))
    		{
	            // The shuffle happens once because the flag is cleared after the call. Below API
	            // 11 the request stays pending for the back-key path.
	            CC_Database database = new CC_Database(context);
	            database.open();
	            database.randomizeCounts(Integer.toString(widgetId));
	            database.close();
	            
	    		prefsEditor.putBoolean("cc_randomize", false);
	    		prefsEditor.commit();
    		}
	    	
            // Every setting is committed before CC_Service is started for this widget.
            Intent updateIntent = new Intent(context, CC_Service.class);
     		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	        context.startService(updateIntent);

	        Intent resultValue = new Intent();
	        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	        finish();
			
		}
		
	};
	
    /**
     * This opens the contact list for this widget. Like the other View-taking methods, it has the
     * signature that onClick handlers named in a layout need.
     */
    public void ChooseApps(View v)
    {
    	Intent contactsIntent = new Intent(context, ContactsList.class);
    	contactsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	    startActivity(contactsIntent);
	    return;
    }
    
    public void SetupButton(View v)
    {
	    LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	    View textEntryView = inflater.inflate(R.layout.edit_dialog, null);
	    
	    AlertDialog.Builder alert = new AlertDialog.Builder(context);
	    alert.setTitle(R.string.RenameSetupButton);
	    alert.setView(textEntryView);
	    
	    Button reset = (Button) textEntryView.findViewById(R.id.resetButton);
	    reset.setOnClickListener(new SetBulletListener(this, textEntryView));
	    
	    EditText editBox = (EditText) textEntryView.findViewById(R.id.editText); 
	    String currentText = prefs.getString("setup_button", "\u25A0");
	    editBox.setText(currentText);
	    
	    alert.setPositiveButton(R.string.Ok, new SaveButtonListener(this, textEntryView));
	    alert.setNegativeButton(R.string.Cancel, new ContactsDismissDialogListener(this));
	    alert.show();
    }
    
    public void ChangeColor(View v)
    {
    	CheckBox coloringCheckBox = (CheckBox) v.findViewById(android.R.id.checkbox);
    	// performClick toggles the box first, so the saved value is the new state.
    	coloringCheckBox.performClick();
		
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("cc_adjust_color", coloringCheckBox.isChecked());
		prefsEditor.commit();
    }
    
    public void ChangeBackground(View v)
    {
    	CheckBox coloringCheckBox = (CheckBox) v.findViewById(android.R.id.checkbox);
    	coloringCheckBox.performClick();
		
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("cc_adjust_background", coloringCheckBox.isChecked());
		prefsEditor.commit();
    }
    
    public void ChangeSize(View v)
    {
    	CheckBox sizingCheckBox = (CheckBox) v.findViewById(android.R.id.checkbox);
    	sizingCheckBox.performClick();
		
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("cc_resize_tags", sizingCheckBox.isChecked());
		prefsEditor.commit();
    }
    
    /**
     * This only records the request; the update button or the back key does the shuffle and clears
     * the flag.
     */
    public void Randomize(View v)
    {
    	CheckBox randomizeBox = (CheckBox) v.findViewById(android.R.id.checkbox);
    	randomizeBox.performClick();
		
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("cc_randomize", randomizeBox.isChecked());
		prefsEditor.commit();
    }
    
    public void ChooseColor (View v)
    {
    	Intent pickerIntent = new Intent(context, ColorPickerActivityNoAlpha.class);
    	pickerIntent.putExtra("color", prefs.getInt("cc_tagcolor", 0xffeeeeee));
        // Codes 1000 and 1001 route the picked color back through onActivityResult; the text-color
        // picker has no alpha.
        startActivityForResult(pickerIntent, 1000);
	    return;
    }
    
    public void ChooseBackground (View v)
    {
    	Intent pickerIntent = new Intent(context, ColorPickerActivity.class);
   	 	pickerIntent.putExtra("color", prefs.getInt("cc_tagbackground", 0xc4000000));
       	startActivityForResult(pickerIntent, 1001);
	    return;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// Cancelled or unknown results are ignored. New colors reach the indicators because
    	// onResume runs after onActivityResult and reads them again.
    	if (requestCode == 1000 && resultCode == RESULT_OK) 
        {
    		SharedPreferences.Editor prefsEditor = prefs.edit();
    		prefsEditor.putInt("cc_tagcolor", data.getIntExtra("color", 0xffeeeeee));
    		prefsEditor.commit();
    		return;
        }    	
    	if (requestCode == 1001 && resultCode == RESULT_OK) 
        {
    		SharedPreferences.Editor prefsEditor = prefs.edit();
    		prefsEditor.putInt("cc_tagbackground", data.getIntExtra("color", 0xc4000000));
    		prefsEditor.commit();
    		return;
        }
    	return;
    }
    
    /**
     * Back saves instead of discarding. Font sizes are recomputed from the stored dimensions "wp",
     * "hp", "wl" and "hl" (defaulting to 300 and 280) and the number of active contacts, then the
     * widget is refreshed.
     */
    @Override
    public void onBackPressed() 
    {
        // The count is read before the database closes, and the cursor itself is closed
        // afterwards.
        CC_Database mydb = new CC_Database(context);
        Cursor activeContactsCursor = null;
        mydb.open();
        activeContactsCursor = mydb.getActiveContacts(Integer.toString(widgetId));
        int contact_count = activeContactsCursor.getCount();
        mydb.close();
		
        SharedPreferences.Editor prefsEditor = prefs.edit();
		
		activeContactsCursor.close();
        
       	int fontSizePortrait;
        int fontSizeLandscape;
        int maximumFontSize;
        
        int scrWidthPort = prefs.getInt("wp", 300) ;
        int scrHeightPort = prefs.getInt("hp", 300);
         
        int scrWidthLandscape = prefs.getInt("wl", 280) ;
        int scrHeightLandscape= prefs.getInt("hl", 280);
        
        int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // This is the same ceiling the update button uses on xlarge screens; other sizes get 20.
        // No lower bound is applied on this path.
        if(screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        	maximumFontSize = 25;
        else
        	maximumFontSize = 20;
            
    	// Math.max(contact_count, 1) avoids dividing by zero when no contact is active. At
    	// 300x300 with 10 contacts, 90000/10 = 9000, and sqrt(1600 + 8944*26) ≈ 483.9, giving
    	// (483.9-40)/13 = 34, capped to 20. With 1000 contacts the result is 0.
    	fontSizePortrait = Math.min((int) ((Math.sqrt(1600 - (56 - scrWidthPort * scrHeightPort / Math.max(contact_count, 1)) * 26) - 40.0) / 13.0), maximumFontSize);
    	fontSizeLandscape = Math.min((int) ((Math.sqrt(1600 - (56 - scrWidthLandscape * scrHeightLandscape / Math.max(contact_count, 1)) * 26) - 40.0) / 13.0), maximumFontSize);
    	
    	prefsEditor.putInt("cc_lastGoodFontSizePort", fontSizePortrait); 
    	prefsEditor.putInt("cc_lastGoodFontSizeLand", fontSizeLandscape);

    	prefsEditor.commit();
		
		//randomize tag counts if requested
		if(prefs.getBoolean("cc_randomize", false))
		{
		    // Unlike the update button, this path shuffles on any API level, then clears the flag.
		    CC_Database database = new CC_Database(context);
		    database.open();
		    database.randomizeCounts(Integer.toString(widgetId));
		    database.close();
		    
			prefsEditor.putBoolean("cc_randomize", false);
			prefsEditor.commit();
		}
    	
        Intent updateIntent = new Intent(context, CC_Service.class);
 		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        context.startService(updateIntent);
		
		// super.onBackPressed is not called; finish closes the screen after the saves, so back
		// acts like the update button.
		finish();
    }
}
