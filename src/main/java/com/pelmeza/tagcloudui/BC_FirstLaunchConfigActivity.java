/*
 * Widget configuration screen shown when a widget is first placed. onResume reads the widget id,
 * marks it RESULT_CANCELED, and opens that widget's preferences file. It starts BookmarkLoadTask
 * unless a loading flag is set, then fills the checkboxes and colour samples from stored values.
 * The methods bound from XML write each change straight back to those preferences. The
 * size-specific subclasses set appWidgetId and a "widgetsize" value before calling onCreate.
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
import android.database.SQLException;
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

public class BC_FirstLaunchConfigActivity extends Activity
{
	/**
	 * Per-widget preferences, named by appWidgetId; reassigned on every resume, and earlier by the
	 * subclasses in onCreate.
	 */
	public SharedPreferences prefs;
	ProgressDialog progressDialog;
	
	/**
	 * Stays INVALID_APPWIDGET_ID until an intent extra supplies a real id.
	 */
	public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	final Context context = this;
	private Button createWidgetButton;
	/**
	 * Built at field initialisation with this activity as its argument, then attached to the
	 * create button in onResume.
	 */
	private View.OnClickListener createWidgetListener = new SetupDoneClickListener(this);		
    private AsyncTask loadTask; 
    BC_Database database;
    
	/**
	 * Does no setup itself; all views are built in onResume, so they are rebuilt after every
	 * pause.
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
		
		// A configuration activity that ends with RESULT_CANCELED makes the widget host drop the
		// widget, so this stays the result unless something later sets it.
		setResult(RESULT_CANCELED);
	
		Bundle extras = getIntent().getExtras(); 
		if (extras != null) 
		{
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) 
		{
			finish();
		}
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Called before the layout is inflated, with the id just read.
		WidgetLayoutHelper.saveWidgetSize(context, appWidgetId);
		
		setContentView(R.layout.bc_first_conf_activity);
		prefs = getSharedPreferences(Integer.toString(appWidgetId), Context.MODE_PRIVATE);
		
		// BC_NextLaunchConfigActivity only runs its BookmarkUpdateTask while this flag is false,
		// so setting it here keeps a new widget from also getting that update.
		prefs.edit().putBoolean("newversion", true).commit();
		
		createWidgetButton = (Button)findViewById(R.id.bc_create_widget_button);
		createWidgetButton.setOnClickListener(createWidgetListener);
		
		// No task starts while the widget's "loading" flag is true, so a resume during a load does
		// not queue a second one.
		boolean isLoading = prefs.getBoolean("loading", false);
		
		if(!isLoading) loadTask = new BookmarkLoadTask(this, (byte) 0).execute();
		
		// The three option rows default to checked when nothing is stored yet.
		View row = findViewById(R.id.bc_changecolor);
		CheckBox cb = (CheckBox)row.findViewById(android.R.id.checkbox);
		cb.setChecked(prefs.getBoolean("bc_adjust_color", true));
		
		row = findViewById(R.id.bc_changebackground);
		cb = (CheckBox)row.findViewById(android.R.id.checkbox);
		cb.setChecked(prefs.getBoolean("bc_adjust_background", true));
		
		row = findViewById(R.id.bc_changesize);
		cb = (CheckBox)row.findViewById(android.R.id.checkbox);
		cb.setChecked(prefs.getBoolean("bc_resize_tags", true));
		
		// These defaults match the ones used by ChooseColor, ChooseBackground and
		// onActivityResult, so the samples show what the picker will open with.
		int color = prefs.getInt("bc_tagcolor", 0xFFEEEEEE);
		final TextView exampleLabelCol = (TextView)findViewById(R.id.color_widget);
		exampleLabelCol.setTextColor(color);
		
		color = prefs.getInt("bc_tagbackground", 0xC4000000);
		final TextView exampleLabelBg = (TextView)findViewById(R.id.background_widget);
		// The background value is shown as the text colour of its sample label.
		exampleLabelBg.setTextColor(color);		
	}

	//Next methods are bound to xml
	public void ChooseApps(View v)
	{	  
	  // The list screen gets the widget id so its choices go to the same widget.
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
		// The reset button writes the same default character that is shown when no "setup_button"
		// value exists.
		resetButton.setOnClickListener(new MaskTextClickListener(textForm));
		
		EditText text = (EditText)textForm.findViewById(R.id.editText);
		text.setText(prefs.getString("setup_button", "\u25a0"));

		// Only OK stores the text; Cancel just closes the dialog.
		alert.setPositiveButton(R.string.Ok, new SaveSetupButtonListener2(textForm));
		alert.setNegativeButton(R.string.Cancel, new FirstLaunchDismissListener());
		alert.show();
	}
	
	public void ChangeColor(View v)
	{
		// The whole row is clickable, so performClick toggles the checkbox first and its new state
		// is then saved. For example, an unchecked box becomes checked and true is stored.
		CheckBox cb = (CheckBox)v.findViewById(android.R.id.checkbox);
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
	
	public void ChooseColor(View v)
	{
		// Request code 1000 marks the text-colour pick; onActivityResult uses it to choose the
		// key.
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
		// A cancelled pick, or any other request code, leaves preferences unchanged; a missing
		// "color" extra stores the default.
		if(requestCode == 1000 && resultCode == RESULT_OK)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("bc_tagcolor", data.getIntExtra("color", 0xFFEEEEEE));
			editor.commit();
		}
		else if(requestCode == 1001 && resultCode == RESULT_OK)
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("bc_tagbackground", data.getIntExtra("color", 0xC4000000));
			editor.commit();			
		}
	}
	
	//Classes used as listeners
	
	private class SaveSetupButtonListener2 implements android.content.DialogInterface.OnClickListener
	{
		/**
		 * The inflated dialog form, kept so the text can be read when OK is pressed.
		 */
		View formView;
		
		SaveSetupButtonListener2(View view)
		{
			formView = view;
		}
		
		/**
		 * Saves whatever text is in the field, an empty string included.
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
	class FirstLaunchDismissListener implements android.content.DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
		}		
	}	
	
	
	/**
	 * Attached to the form's reset button.
	 */
	private class MaskTextClickListener implements View.OnClickListener
	{
		View formView;
		
		MaskTextClickListener(View view)
		{
			formView = view;
		}
		
		public void onClick(View v)
		{
			((EditText)formView.findViewById(R.id.editText)).setText("\u25a0");
		}
	}
	
	
}
