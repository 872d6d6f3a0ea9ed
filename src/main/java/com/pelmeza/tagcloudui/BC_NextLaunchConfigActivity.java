/*
 * Reconfigures an existing widget; it uses the same per-widget preference keys as the first-launch
 * screen. onResume reads the widget id and opens its preferences. It runs BookmarkUpdateTask once
 * per widget whose "newversion" flag is unset, fills the controls, and keeps a shared counter that
 * decides when a dialog appears. The XML-bound handlers store each change at once. Pressing back
 * works out font sizes that fit the active tags, applies a pending shuffle of counts and restarts
 * BC_Service before closing.
 */
package com.pelmeza.tagcloudui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class BC_NextLaunchConfigActivity extends Activity
{
	/**
	 * Named by appWidgetId; opened in onResume and reopened in onActivityResult.
	 */
	public SharedPreferences prefs;
	ProgressDialog progressDialog;
	
	public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	final Context context = this;
	private Button updateWidgetButton;
	/**
	 * Built at field initialisation with this activity as its argument, then attached to the
	 * update button in onResume.
	 */
	private View.OnClickListener updateWidgetListener = new NextLaunchSaveListener(this);		
    private AsyncTask updateTask; 
    BC_Database database;
    
	/**
	 * All view setup is in onResume, so it is redone after every pause.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) 
		{
			finish();
		}

		// The same per-widget file that BC_AppLaunch and the first-launch screen use.
		prefs = getSharedPreferences(Integer.toString(appWidgetId), Context.MODE_PRIVATE);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.bc_next_conf_activity);

		updateWidgetButton = (Button)findViewById(R.id.bc_update_widget_button);
		updateWidgetButton.setOnClickListener(updateWidgetListener);

		if(!prefs.getBoolean("newversion", false))
		{
			// The flag is committed right after the task starts, so the update runs at most once
			// for each preferences file.
			updateTask = new BookmarkUpdateTask(this, (byte) 0).execute(); 
			prefs.edit().putBoolean("newversion", true).commit();
		}
		
		// The checkboxes show the stored option values, defaulting to checked.
		View row = findViewById(R.id.bc_changecolor);
		CheckBox cb = (CheckBox)row.findViewById(android.R.id.checkbox);
		cb.setChecked(prefs.getBoolean("bc_adjust_color", true));

		row = findViewById(R.id.bc_changebackground);
		cb = (CheckBox)row.findViewById(android.R.id.checkbox);
		cb.setChecked(prefs.getBoolean("bc_adjust_background", true));

		row = findViewById(R.id.bc_changesize);
		cb = (CheckBox)row.findViewById(android.R.id.checkbox);
		cb.setChecked(prefs.getBoolean("bc_resize_tags", true));

		// The colour samples get the same defaults as the colour pickers.
		int color = prefs.getInt("bc_tagcolor", 0xFFEEEEEE);
		final TextView exampleLabelCol = (TextView)findViewById(R.id.color_widget);
		exampleLabelCol.setTextColor(color);

		color = prefs.getInt("bc_tagbackground", 0xC4000000);
		final TextView exampleLabelBg = (TextView)findViewById(R.id.background_widget);
		exampleLabelBg.setTextColor(color);
		
		//Here we will show alert dialogs for processing trial state of application
		SharedPreferences custPrefs = getSharedPreferences("license", Context.MODE_PRIVATE);
		// The counter lives in one shared "license" file, not per widget. From 0, three resumes
		// store 1, 2 and 3. The fourth resume shows the dialog, and this method no longer advances
		// the counter.
		int diCount = custPrefs.getInt("Dialog", 0);
		
		if(diCount == 3)
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setMessage(getString(R.string.TrialWidget5));
			alert.setPositiveButton(getString(R.string.TrialWidget3), new MarketLinkClickListener(this));
			alert.setNegativeButton(getString(R.string.TrialWidget6), new LicenseDismissListener(this));
			alert.show();
		}
		else
		{
			SharedPreferences.Editor editor = getSharedPreferences("license", Context.MODE_PRIVATE).edit();
			editor.putInt("Dialog", ++diCount);
			editor.commit();
		}
	}
	

	//Next methods are bound to xml
	public void ChooseApps(View v)
	{	  
	  // The widget id is passed on so the list edits this widget's bookmarks.
	  Intent listIntent = new Intent(context, BookmarksList.class);
	  listIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	  startActivity(listIntent);
	}
	
	public void SetupButton(View v)
	{
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View textForm = li.inflate(R.layout.edit_dialog, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.RenameSetupButton);
		alert.setView(textForm);

		Button resetButton = (Button)textForm.findViewById(R.id.resetButton);
		// The reset button writes the same default character shown when "setup_button" is unset.
		resetButton.setOnClickListener(new MaskTextListener(textForm));
		
		EditText text = (EditText)textForm.findViewById(R.id.editText);
		text.setText(prefs.getString("setup_button", "\u25a0"));

		// Only the OK button saves the field's text.
		alert.setPositiveButton(R.string.Ok, new SetupButtonSaveListener(textForm));
		alert.setNegativeButton(R.string.Cancel, new DismissDialogListener());
		alert.show();
	}
	
	public void ChangeColor(View v)
	{
		CheckBox cb = (CheckBox)v.findViewById(android.R.id.checkbox);
		// A row click toggles the checkbox through performClick, then its new state is saved. For
		// example, a checked box becomes unchecked and false is stored.
		cb.performClick();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("bc_adjust_color", cb.isChecked());
		editor.commit();
	}
	
	public void ChangeBackground(View v)
	{
		CheckBox cb = (CheckBox)v.findViewById(android.R.id.checkbox);
		cb.performClick();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("bc_adjust_background", cb.isChecked());
		editor.commit();
	}
	
	public void ChangeSize(View v)
	{
		CheckBox cb = (CheckBox)v.findViewById(android.R.id.checkbox);
		cb.performClick();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("bc_resize_tags", cb.isChecked());
		editor.commit();		
	}
	
	/**
	 * Stores a one-shot request; onBackPressed uses it and then clears it.
	 */
	public void Randomize(View v)
	{
		CheckBox cb = (CheckBox)v.findViewById(android.R.id.checkbox);
		cb.performClick();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("bc_randomize", cb.isChecked());
		editor.commit();		
	}
	
	
	public void ChooseColor(View v)
	{
		// Request code 1000 marks the text-colour pick in onActivityResult.
		Intent intent = new Intent(context, ColorPickerActivityNoAlpha.class);
		intent.putExtra("color", prefs.getInt("bc_tagcolor", 0xFFEEEEEE));
        startActivityForResult(intent, 1000);		
	}
	
	public void ChooseBackground(View v)
	{
		// Request code 1001 marks the background pick.
		Intent intent = new Intent(context, ColorPickerActivity.class);
		intent.putExtra("color", prefs.getInt("bc_tagbackground", 0xC4000000));
        startActivityForResult(intent, 1001);
	}
	
	//onActivityResult to gain data from selector activities 
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		// onActivityResult runs before onResume, so the preferences are reopened here instead of
		// relying on the field that onResume sets.
		prefs = getSharedPreferences(Integer.toString(appWidgetId), Context.MODE_PRIVATE);
		
		if(requestCode == 1000 && resultCode == RESULT_OK)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("bc_tagcolor", data.getIntExtra("color", 0xFFEEEEEE));
			editor.commit();
		}
		else if(requestCode == 1001 && resultCode == RESULT_OK)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("bc_tagbackground", data.getIntExtra("color", 0x50000000));
			editor.commit();			
		}			
	}
	
	//Classes used as listeners
	
	private class SetupButtonSaveListener implements android.content.DialogInterface.OnClickListener
	{
		/**
		 * The inflated dialog form, so the text can be read when OK is pressed.
		 */
		View formView;
		
		SetupButtonSaveListener(View view)
		{
			formView = view;
		}
		
		/**
		 * Saves the field's current text, even if empty.
		 */
		public void onClick(DialogInterface dialog, int which)
		{
			SharedPreferences.Editor tagEdit = prefs.edit();
			EditText editText = (EditText)formView.findViewById(R.id.editText);

			tagEdit.putString("setup_button", editText.getText().toString());
			tagEdit.commit();
		}
	}	
	
	/**
	 * Handler for the dialog's Cancel button.
	 */
	class DismissDialogListener implements android.content.DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
		}		
	}	
	
	/**
	 * Attached to the form's reset button.
	 */
	private class MaskTextListener implements View.OnClickListener
	{
		View formView;
		
		MaskTextListener(View view)
		{
			formView = view;
		}
		
		public void onClick(View v)
		{
			((EditText)formView.findViewById(R.id.editText)).setText("\u25a0");
		}
	}
	
	/**
	 * Back is the only exit in this class that writes the derived font sizes, applies randomize
	 * and restarts BC_Service.
	 */
	@Override
	public void onBackPressed()
	{
		BC_Database database = new BC_Database(context);
		database.open();
		// Only the number of active bookmarks matters here; it divides the widget area among the
		// tags.
		Cursor cur = database.queryActiveBookmarks(Integer.toString(appWidgetId));
		int count = cur.getCount();
		database.close();

		SharedPreferences.Editor editor = prefs.edit();
		
		// largest font size, bigger on extra large screens
		int maxFont;
		int size = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
		if(size == Configuration.SCREENLAYOUT_SIZE_XLARGE) maxFont = 25;
		else maxFont = 20;

		int fontPort;
		int fontLand;
		
		// The width times height values default to 300 by 300 in portrait and 280 by 280 in
		// landscape when nothing has been stored.
		int portPlot = prefs.getInt("wp", 300) * prefs.getInt("hp", 300);  
		int landPlot = prefs.getInt("wl", 280) * prefs.getInt("hl", 280);

		// font size that lets all active tags fit into the widget area
		fontPort = Math.min((int)((Math.sqrt(1600 - (56 - portPlot/Math.max(count, 1)) * 26) + -40.0) / 13.0), maxFont);
		// The per-tag area a = plot / max(count, 1) uses integer division, and f is the positive
		// root of 6.5f² + 40f + 56 = a, cut to an int and capped. Example: 90000 / 100 = 900, and
		// sqrt(1600 + 26·844) ≈ 153.4 gives (153.4 − 40) / 13 ≈ 8.7, so 8. With 10 tags, a = 9000
		// gives 34, capped to 20.
		fontLand = Math.min((int)((Math.sqrt(1600 - (56 - landPlot/Math.max(count, 1)) * 26) + -40.0) / 13.0), maxFont);
		
		editor.putInt("bc_lastGoodFontSizePort", fontPort);
		editor.putInt("bc_lastGoodFontSizeLand", fontLand);
		editor.commit();
		
		// Runs once, then the flag is reset so the next back press keeps the counts.
		if(prefs.getBoolean("bc_randomize", false))
		{
			BC_Database db = new BC_Database(context);
			db.open();
			db.randomizeCounts(Integer.toString(appWidgetId));
			db.close();
			editor.putBoolean("bc_randomize", false);
			editor.commit();
		}
		
		cur.close();
		
		// Starting the service with the widget id makes it redraw this widget with the new
		// settings.
		Intent bc_intent = new Intent(context, BC_Service.class);
		bc_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		this.startService(bc_intent);
		
		finish();
	}
	
	
	
}
