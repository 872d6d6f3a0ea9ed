/*
 * Runs the setup screen shown when a widget is first placed. It rebuilds the widget's app table
 * from the installed packages and mirrors the per-widget options into checkboxes. It also lets the
 * user pick apps, colours and the setup button text. All options live in the preferences file
 * named by the widget id, which the size-specific subclasses also write before onCreate.
 * LoadAppsTask fills the table on a background thread, and the create button stays disabled until
 * every pending load has finished. The result stays RESULT_CANCELED unless the create listener
 * sets another.
 */
package com.pelmeza.tagcloudui;

import java.util.Iterator;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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

public class AC_FirstLaunchConfigActivity extends Activity  {
	
	private static final String TAG = "ACFirstLaunchConfigActivity";
	AC_Database database;
	public int appWidgetId = 0;
	final Context context = this;
	public SharedPreferences preferences;
	/**
	 * Counts LoadAppsTask runs that have started but not finished. The progress dialog and the
	 * create button follow this count.
	 */
	int pendingLoads = 0;
	private AsyncTask loadTask;
	private Button createWidgetButton;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Until setup is saved, leaving the screen reports cancellation, which under the App
		// Widget rules means the host does not keep the widget.
		setResult(RESULT_CANCELED);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		// Without extras, the id keeps the value set by a subclass's onCreate, or the field's
		// initial 0.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) finish();
		
		preferences = getSharedPreferences(Integer.toString(appWidgetId), 0);
		// The flag is set here so that the receivers and the next-launch screen skip
		// addDeletedColumn for this widget.
		preferences.edit().putBoolean("deletedversion", true).commit();
		setContentView(R.layout.ac_first_conf_activity);
		
		((CheckBox)findViewById(R.id.ac_addapps).findViewById(android.R.id.checkbox))
			.setChecked(preferences.getBoolean("ac_add_installed", false));
		((CheckBox)findViewById(R.id.ac_changecolor).findViewById(android.R.id.checkbox))
			.setChecked(preferences.getBoolean("ac_adjust_color", true));
		((CheckBox)findViewById(R.id.ac_changebackground).findViewById(android.R.id.checkbox))
			.setChecked(preferences.getBoolean("ac_adjust_background", true));
		((CheckBox)findViewById(R.id.ac_changesize).findViewById(android.R.id.checkbox))
			.setChecked(preferences.getBoolean("ac_resize_tags", true));
		
		createWidgetButton = (Button) findViewById(R.id.ac_create_widget_button);
		
		// Set when the load starts and cleared only by the create button, so a return from
		// AppsList or a colour picker does not load again over the user's choices.
		if (!preferences.getBoolean("loading", false)) loadTask = new LoadAppsTask().execute();

		// The preview labels are re-coloured on every resume. That is how a colour returned
		// through onActivityResult shows up once the screen comes back.
		int color = preferences.getInt("ac_tagcolor", 0xffeeeeee);
	    ((TextView)findViewById(R.id.color_widget)).setTextColor(color);
            int backColor = preferences.getInt("ac_tagbackground", 0xc4000000);
        	((TextView)findViewById(R.id.background_widget)).setTextColor(backColor);
        
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WidgetLayoutHelper.saveWidgetSize(context, appWidgetId);
        
        createWidgetButton.setOnClickListener(createClickListener);
        super.onResume();
	}
	
	// LOADING LIST OF APPS
	class LoadAppsTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs on the UI thread. The count rises first, so a second task started while one is
		 * running sees pendingLoads of 2 and leaves the dialog and the button as they are.
		 */
		protected void onPreExecute() {
			pendingLoads++;
			preferences.edit().putBoolean("loading", true).apply();
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage(getString(R.string.LongLists));
				progressDialog.setCancelable(false);
				progressDialog.show();
				if (pendingLoads <= 1)
					createWidgetButton.setEnabled(false);
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Kept in the activity field; onPostExecute closes it only when the last pending
				// load ends.
				database = new AC_Database(context);
				database.open();
				PackageManager packageManager = getPackageManager();
				List<ApplicationInfo> all = packageManager.getInstalledApplications(0);
				String[] oldblacklist = getResources().getStringArray(R.array.blacklist);
				// The blacklist is the resource list plus this app's own package. For example, two
				// resource entries give a three-element array with this package last, so the
				// widget never lists itself.
				String[] blacklist = new String[oldblacklist.length+1];
				for (int i=0; i<oldblacklist.length; i++) blacklist[i] = oldblacklist[i];
				blacklist[blacklist.length-1] = context.getPackageName();
				int blacks = 0; 
				boolean black = false; 
				// Dropping and recreating the table discards any earlier list for this widget id
				// before the scan.
				database.dropTable(String.valueOf(appWidgetId));
				database.createTable(String.valueOf(appWidgetId));
				Iterator<ApplicationInfo> itr = all.iterator();
				while(itr.hasNext()){  		
					ApplicationInfo pi=itr.next();
					// Apps whose label equals their package name are left out. For blacklisted
					// apps, the flag is reset after skipping so the next app starts unmarked.
					if (!(pi.loadLabel(packageManager).equals(pi.packageName))) {
						for (String black_pak:blacklist){ 
							if (black_pak.equals(pi.packageName)) {
								black = true;
								blacks++;
								break;
							}
						}
						if (pi!=null)	{
							if (!black) {
								database.insertApp(pi.loadLabel(packageManager).toString(), pi.packageName, String.valueOf(appWidgetId));
							} else black = false;
						} else continue;
						
					}
				}
				// Runs after the scan, on the freshly filled table, with the premade package list
				// from resources.
				database.populateBeginers(appWidgetId, getResources().getStringArray(R.array.premade_pacs));
			} catch(Exception e) {}
			// Also reached after a caught failure, which leaves whatever rows were inserted up to
			// that point.
			return null;
		}

		/**
		 * Only the last task to finish dismisses the dialog, re-enables the button and closes the
		 * shared database. An earlier finisher re-shows the dialog if it has been dismissed and
		 * keeps the button disabled.
		 */
		protected void onPostExecute(Void result) {
			// look out for more than 1 task at the same time
			if(--pendingLoads < 1) {
				if (progressDialog != null)
					progressDialog.dismiss();
				createWidgetButton.setEnabled(true);
				database.close();
			} else if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
				createWidgetButton.setEnabled(false);
			}
		}
	}
	
	private View.OnClickListener createClickListener = new FirstLaunchSaveClickListener(this);
	
	public void ChooseApps(View view) {	
		Intent intent = new Intent(context, AppsList.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		startActivity(intent);
	}
	
	/**
	 * Edits the "setup_button" text, prefilled with the stored value or a default character. The
	 * reset and OK listeners receive the inflated view so they can reach its text field.
	 */
	public void SetupButton(View v) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View textEntryView = inflater.inflate(R.layout.edit_dialog, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.RenameSetupButton);
		alert.setView(textEntryView);
		Button block = (Button) textEntryView.findViewById(R.id.resetButton);
		block.setOnClickListener(new FirstLaunchBlockCharClickListener(this, textEntryView));
		String text = preferences.getString("setup_button", "\u25A0");
		((EditText)textEntryView.findViewById(R.id.editText)).setText(text);
		alert.setPositiveButton(R.string.Ok, new FirstLaunchSetupButtonClickListener(this, textEntryView));
		alert.setNegativeButton(R.string.Cancel, new FirstLaunchDismissClickListener(this));
		alert.show();
	}
	
	public void AddInstalled(View v) {
		// v is the option row; performClick toggles its checkbox, and the new state is saved
		// afterwards. The other three option handlers follow the same pattern, each with its own
		// key.
		CheckBox check = (CheckBox)v.findViewById(android.R.id.checkbox);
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
	
	public void ChooseColor(View v) {
		// The text colour uses the picker without alpha, while the background uses the picker with
		// alpha. Request codes 1000 and 1001 tell the two results apart in onActivityResult.
		Intent intent = new Intent(context, ColorPickerActivityNoAlpha.class);
		intent.putExtra("color", preferences.getInt("ac_tagcolor", 0xffeeeeee));
		startActivityForResult(intent, 1000);
	}
	
	public void ChooseBackground(View v) {
		Intent intent = new Intent(context, ColorPickerActivity.class);
		intent.putExtra("color", preferences.getInt("ac_tagbackground", 0xc4000000));
		startActivityForResult(intent, 1001);
	}
	
	@Override protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
		// Results other than RESULT_OK, such as a cancelled picker, leave the stored colour
		// unchanged. The fallback colours match the defaults read in onResume.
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
	
}
