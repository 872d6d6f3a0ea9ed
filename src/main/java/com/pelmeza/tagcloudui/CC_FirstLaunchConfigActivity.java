/*
 * Runs first-time setup for a newly placed widget and is the base of the size-specific config
 * activities, which store the widget id, its preferences and "widgetsize" before calling this
 * onCreate. Each onResume rebuilds the screen from the widget's preferences, starts the contact
 * loader when needed and wires the create button to FinishSetupClickListener. The View-taking
 * methods toggle options or open the contact list and color pickers. Every choice is committed at
 * once to the same per-widget file, and picked colors come back through onActivityResult.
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
import android.content.res.Resources;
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

public class CC_FirstLaunchConfigActivity extends Activity 
{
	//variables
	public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * The per-widget preferences file is named by the widget id as text. Every option on this
     * screen is read from and written to it.
     */
    public SharedPreferences prefs;
    CC_Database database;
    ProgressDialog progressDialog;
    private Button createButton;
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
		super.onResume();

		// Until RESULT_OK is reported, leaving this screen tells the widget host that setup was
		// cancelled, and the host then discards the new widget.
		setResult(RESULT_CANCELED);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
			finish();

		WidgetLayoutHelper.saveWidgetSize(context, widgetId);
		
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		prefs = this.getSharedPreferences(Integer.toString(widgetId), MODE_PRIVATE);
				
		setContentView(R.layout.cc_first_conf_activity); 
		
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // CC_NextLaunchConfigActivity runs its contact updater only while this flag is false.
        // Setting it here keeps a later reconfigure of this widget from running that updater.
        prefsEditor.putBoolean("newversion", true);
        prefsEditor.commit();
        
		// onResume also runs on return from the pickers and the contact list, so this check is
		// reached more than once during one setup.
		if(!prefs.getBoolean("loading", false))
        {
			loadTask = new FirstLaunchContactsLoader(this, (byte) 0).execute();
		}
		//unified checkbox look
		CheckBox colorCheck = (CheckBox) findViewById(R.id.cc_changecolor).findViewById(android.R.id.checkbox);
		// Each option row holds a standard checkbox with the id android.R.id.checkbox. Options
		// never saved show as checked.
		colorCheck.setChecked(prefs.getBoolean("cc_adjust_color", true));
		CheckBox backgroundCheck = (CheckBox) findViewById(R.id.cc_changebackground).findViewById(android.R.id.checkbox);
		backgroundCheck.setChecked(prefs.getBoolean("cc_adjust_background", true));
		CheckBox sizeCheck = (CheckBox) findViewById(R.id.cc_changesize).findViewById(android.R.id.checkbox);
		sizeCheck.setChecked(prefs.getBoolean("cc_resize_tags", true));
		//show selected colors
		int savedColor = prefs.getInt("cc_tagcolor", 0xffeeeeee);
		// The colors are ARGB values: 0xffeeeeee is opaque light grey and 0xc4000000 is black with
		// alpha 0xc4. onActivityResult runs before onResume, so a color picked a moment ago
		// already shows here.
		TextView colorIndicator = (TextView) findViewById(R.id.color_widget);
		colorIndicator.setTextColor(savedColor);
		
		int savedBackgroundColor = prefs.getInt("cc_tagbackground", 0xc4000000);
		TextView backgroundIndicator = (TextView) findViewById(R.id.background_widget);
		backgroundIndicator.setTextColor(savedBackgroundColor);
		
		//final button
		createButton = (Button) findViewById(R.id.cc_create_widget_button);
		createButton.setOnClickListener(clickListener);
	}

	/**
	 * This is built with the activity, and the listener gets the activity itself rather than
	 * copies of its fields.
	 */
	private View.OnClickListener clickListener = new FinishSetupClickListener(this);
	
    /**
     * The View parameter gives this and the other handlers the signature Android requires for
     * onClick methods named in a layout.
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
	    reset.setOnClickListener(new BlockSymbolClickListener(textEntryView));
	    
	    EditText editBox = (EditText) textEntryView.findViewById(R.id.editText); 
	    // When no symbol has been saved, the text field starts with ■.
	    String currentText = prefs.getString("setup_button", "\u25A0");
	    editBox.setText(currentText);
	    
	    alert.setPositiveButton(R.string.Ok, new SaveSetupButtonListener(textEntryView));
	    alert.setNegativeButton(R.string.Cancel, new DismissDialogClickListener(this));
	    alert.show();
    }
    
    public void ChangeColor(View v)
    {
    	CheckBox coloringCheckBox = (CheckBox) v.findViewById(android.R.id.checkbox);
    	// performClick flips the checkbox, so the value saved next is the state after the toggle.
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
    
    public void ChooseColor (View v)
    {
    	Intent pickerIntent = new Intent(context, ColorPickerActivityNoAlpha.class);
    	pickerIntent.putExtra("color", prefs.getInt("cc_tagcolor", 0xffeeeeee));
        // Request code 1000 marks the text-color picker and 1001 the background picker;
        // onActivityResult tells them apart by these codes. The text picker is the variant without
        // alpha.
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
    	// Cancelled pickers and other codes change nothing. A result without a "color" extra
    	// stores the same default that onResume shows.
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
     * Resets the dialog's text field to ■ while the dialog stays open.
     */
    private class BlockSymbolClickListener implements View.OnClickListener
    {
    	private View vi;
    	
    	public BlockSymbolClickListener(View v)
    	{
    		vi = v;
    	}
    	
		@Override
		public void onClick(View v) 
		{
			EditText bulletView = (EditText) vi.findViewById(R.id.editText);
            bulletView.setText("\u25A0");
            bulletView.invalidate();
            vi.getRootView().invalidate();
		}
    };
    
    
    private class SaveSetupButtonListener implements DialogInterface.OnClickListener
    {
    	private View dialogView;
    	
    	public SaveSetupButtonListener(View view) 
    	{
    		dialogView = view; 
		}
    	
		@Override
		public void onClick(DialogInterface dialog, int whichButton) 
		{
			EditText nameView = (EditText) dialogView.findViewById(R.id.editText);

			// An empty entry becomes ■, so charAt(0) below always has a character to read.
			if(nameView.length() == 0)
				nameView.setText("\u25A0");
			
			CharSequence buttonSymbol = nameView.getText();
	    	SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("setup_button", buttonSymbol.toString());
			prefsEditor.commit();
			
			CharSequence contentDescription = "";
			// ■ and ● get the symbol description, and any other first character gets the text
			// description. From API 14 on, the setup-button description and the symbol itself are
			// appended.
			if(buttonSymbol.charAt(0) == '\u25A0' || buttonSymbol.charAt(0) == '\u25CF')
				contentDescription = context.getString(R.string.SetupButtonLongDescription);
			else
				contentDescription = context.getString(R.string.SetupButtonLongDescriptionNonSymbol);
			
	    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				contentDescription = contentDescription + " " + context.getString(R.string.SetupButtonDescription) + " " + buttonSymbol; //add some context
	    	
		}        
    }
}
