/*
 * Runs the settings screen for a widget that already exists. It mirrors the widget's options into
 * checkboxes, lets the user pick apps, colours and the setup button text, and saves each choice to
 * the preferences file named by the widget id. Unlike first-time setup, it keeps the existing app
 * table and only adds the deleted column when the "deletedversion" flag is missing. Pressing Back
 * is the commit point: it derives portrait and landscape font sizes from the active app count,
 * applies a one-shot randomize, starts AC_Service and finishes.
 */
package com.pelmeza.tagcloudui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class AC_NextLaunchConfigActivity extends Activity {

	public int appWidgetId = 0;
	final Context context = this;
	public SharedPreferences preferences;
	int pendingCount = 0;
	int pendingSize = 0;
	private Button updateWidgetButton;
	ProgressDialog progressDialog;
	private AC_Database database;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		// Without extras, the id keeps its previous value, which is initially 0.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) finish();
		
		setContentView(R.layout.ac_next_conf_activity);
		
		preferences = getSharedPreferences(Integer.toString(appWidgetId),0);
		// The column is added once per widget. The flag is set even if adding it fails, so the
		// attempt is not repeated.
		if (!preferences.getBoolean("deletedversion", false)) {
			AC_Database database = new AC_Database(context);
			database.open();
			try { database.addDeletedColumn(Integer.toString(appWidgetId)); }
			catch (Exception e) {}
			database.close();
			preferences.edit().putBoolean("deletedversion", true).commit();
		}
		
		((CheckBox)findViewById(R.id.ac_addapps).findViewById(android.R.id.checkbox))
			.setChecked(preferences.getBoolean("ac_add_installed", false));
		((CheckBox)findViewById(R.id.ac_changecolor).findViewById(android.R.id.checkbox))
			.setChecked(preferences.getBoolean("ac_adjust_color", true));
		((CheckBox)findViewById(R.id.ac_changebackground).findViewById(android.R.id.checkbox))
			.setChecked(preferences.getBoolean("ac_adjust_background", true));
		((CheckBox)findViewById(R.id.ac_changesize).findViewById(android.R.id.checkbox))
			.setChecked(preferences.getBoolean("ac_resize_tags", true));
		
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        updateWidgetButton = (Button) findViewById(R.id.ac_update_widget_button);
        updateWidgetButton.setOnClickListener(updateClickListener);
        
        // The preview labels are re-coloured on every resume, so a colour returned from a picker
        // shows as soon as this screen comes back.
        int coolor = preferences.getInt("ac_tagcolor", 0xffeeeeee);
	    ((TextView)findViewById(R.id.color_widget)).setTextColor(coolor);
            int bColor = preferences.getInt("ac_tagbackground", 0xc4000000);
        	((TextView)findViewById(R.id.background_widget)).setTextColor(bColor);
        
        // A resume counter kept in the app-wide "license" preferences. Any value other than 3 is
        // incremented and saved; at 3 the rating dialog is shown and this method leaves the
        // counter unchanged. Starting from 0, three resumes raise it to 3, and the fourth shows
        // the dialog.
        SharedPreferences bmpref = getSharedPreferences("license", 0);
        int i = bmpref.getInt("Dialog",0);
        	if (i==3){
        		AlertDialog.Builder licdialog= new AlertDialog.Builder(context);
        		licdialog.setMessage(getString(R.string.TrialWidget5));
        		licdialog.setPositiveButton(getString(R.string.TrialWidget3),new NextLaunchRateClickListener(this));
        		licdialog.setNegativeButton(getString(R.string.TrialWidget6),new NextLaunchLicenseDismissListener(this));
        		licdialog.show(); //Ну, и отобразим наш диалог.
        		}
        	else{
        bmpref.edit().putInt("Dialog", ++i).commit();
        		    	}
	}
	
	public void ChooseApps(View view) {
		Intent intent = new Intent(context, AppsList.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		startActivity(intent);}
	
	/**
	 * Same dialog as in first-time setup, but with literal button labels and the next-launch
	 * listeners.
	 */
	public void SetupButton(View v) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View textEntryView = inflater.inflate(R.layout.edit_dialog, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.RenameSetupButton);
		alert.setView(textEntryView);
		Button block = (Button) textEntryView.findViewById(R.id.resetButton);
		block.setOnClickListener(new NextLaunchBlockCharClickListener(this, textEntryView));
		String text = preferences.getString("setup_button", "\u25A0");
		((EditText)textEntryView.findViewById(R.id.editText)).setText(text);
		alert.setPositiveButton("Ok", new NextLaunchSetupButtonClickListener(this, textEntryView));
		alert.setNegativeButton("Cancel",new NextLaunchDismissClickListener(this));
		alert.show();
	}
	
	public void AddInstalled(View v) {
		CheckBox check = (CheckBox)v.findViewById(android.R.id.checkbox);
		// performClick toggles the row's checkbox before its new state is read and saved. The
		// other option handlers, including Randomize, work the same way.
		check.performClick();
		Editor editor = preferences.edit();
		editor.putBoolean("ac_add_installed", check.isChecked());
		editor.commit();
	}
	
	public void ChangeColor(View v) {
		CheckBox check = (CheckBox)v.findViewById(android.R.id.checkbox);
		check.performClick();
		Editor editor = preferences.edit();
		editor.putBoolean("ac_adjust_color", check.isChecked());
		editor.commit();
	}
	
	public void ChangeBackground(View v) {
		CheckBox check = (CheckBox)v.findViewById(android.R.id.checkbox);
		check.performClick();
		Editor editor = preferences.edit();
		editor.putBoolean("ac_adjust_background", check.isChecked());
		editor.commit();
	}
	
	public void ChangeSize(View v) {
		CheckBox check = (CheckBox)v.findViewById(android.R.id.checkbox);
		check.performClick();
		Editor editor = preferences.edit();
		editor.putBoolean("ac_resize_tags", check.isChecked());
		editor.commit();
	}
	
	/**
	 * The randomize choice is one-shot: onBackPressed applies it and then clears the flag.
	 */
	public void Randomize(View v) {
		CheckBox check = (CheckBox)v.findViewById(android.R.id.checkbox);
		check.performClick();
		Editor editor = preferences.edit();
		editor.putBoolean("ac_randomize", check.isChecked());
		editor.commit();
	}
	
	public void ChooseColor(View v) {
		// The text colour uses the picker without alpha; the background uses the picker with
		// alpha. Request codes 1000 and 1001 route the results in onActivityResult.
		Intent intent = new Intent(context, ColorPickerActivityNoAlpha.class);
		intent.putExtra("color", preferences.getInt("ac_tagcolor", 0xffeeeeee));
		startActivityForResult(intent, 1000);
	}
	
	public void ChooseBackground(View v) {
		Intent intent = new Intent(context, ColorPickerActivity.class);
		intent.putExtra("color", preferences.getInt("ac_tagbackground", 0xc4000000));
		startActivityForResult(intent, 1001);
	}
	
	private View.OnClickListener updateClickListener = new NextLaunchSaveClickListener(this);

	
	@Override protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
		// The handle is re-read from appWidgetId because this callback arrives before onResume.
		// Results other than RESULT_OK change nothing.
		preferences = getSharedPreferences(Integer.toString(appWidgetId), 0);
		if(requestCode==1000 && resultCode == Activity.RESULT_OK) {
			Editor editor = preferences.edit();
			editor.putInt("ac_tagcolor", intent.getIntExtra("color", 0xffeeeeee));
			editor.commit();
		} else
		if(requestCode==1001 && resultCode == Activity.RESULT_OK) {
			Editor editor = preferences.edit();
			editor.putInt("ac_tagbackground", intent.getIntExtra("color", 0xc4000000));
			editor.commit();
		}		
	}
	
	
	@Override
	public void onBackPressed() {
		// Only the active-app count is needed for the font sizes below, so the cursor and the
		// database are closed as soon as it is read.
		database = new AC_Database(context);
		database.open();
		Cursor bufcur = database.getActiveApps(Integer.toString(appWidgetId));
		// Math.max(appCount, 1) below keeps the division from being by zero when no apps are active.
		int appCount = bufcur.getCount();
		database.close();
		bufcur.close();
		
		Editor editor = preferences.edit();
		// Screens in the extra-large size class get a cap of 25; all others get 20.
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		int maxTextSize;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        	maxTextSize = 25;
        else maxTextSize = 20;
		// The portrait size comes from the stored portrait width and height (default 300 each), in
		// integer arithmetic up to the square root. With 100 active apps: 300*300/100 = 900,
		// (56-900)*26 = -21944, 1600+21944 = 23544, the square root is about 153.4, minus 40 gives
		// 113.4, and dividing by 13 truncates to 8. With 20 apps the same steps give 23, which the
		// cap lowers to 20.
		int newTextSize = (int) ((
				Math.sqrt(
					40 * 40 - 
						(56 - 
						 preferences.getInt("wp", 300) * preferences.getInt("hp", 300) / Math.max(appCount, 1)
						) * 26
				) - 40
		) / 13);
		newTextSize = Math.min(newTextSize, maxTextSize);
		// The landscape size uses the same formula with the landscape width and height, which
		// default to 280 each.
		int newTextSize2 = (int) ((
				Math.sqrt(
					40 * 40 - 
						(56 - 
						 preferences.getInt("wl", 280) * preferences.getInt("hl", 280) / Math.max(appCount, 1)
						) * 26
				) - 40
		) / 13);
		newTextSize2 = Math.min(newTextSize2, maxTextSize);
		// Both sizes are written to this widget's preferences before the service is started.
		editor.putInt("ac_lastGoodFontSizePort", newTextSize);
		editor.putInt("ac_lastGoodFontSizeLand", newTextSize2);
		editor.commit();
		
		boolean randomize = preferences.getBoolean("ac_randomize", false);
		if (randomize) {
			AC_Database db = new AC_Database(context);
			db.open();
            db.randomizeCounts(Integer.toString(appWidgetId));
            db.close();
            // Cleared after use, so randomizeCounts runs only once for each time the option is
            // ticked.
            editor.putBoolean("ac_randomize", false);
            editor.commit();
		}		
		
		// The service is started with this widget's id. finish() then closes the screen in place
		// of the default Back handling.
		Intent intent = new Intent(context, AC_Service.class);
        intent.putExtra("appWidgetId", appWidgetId);
        startService(intent);
		finish();
	}
	
}
