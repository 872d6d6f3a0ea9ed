/*
 * Fills the per-widget app table on a background thread while a progress dialog tracks the work.
 * onPreExecute creates and shows a horizontal, non-cancelable dialog on the UI thread and stores
 * it in the activity. doInBackground lists launchable activities, sorts them by label and inserts
 * each name and package under the widget id, advancing the bar once per row. onPostExecute
 * dismisses the dialog, and the activity's database and progressDialog fields are shared with this
 * task.
 */
package com.pelmeza.tagcloudui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.Collections;
import java.util.List;

final class LoadAppsTask extends AsyncTask {
	final AC_FirstLaunchConfigActivity activity;
	
	private LoadAppsTask(AC_FirstLaunchConfigActivity activity) {
		this.activity = activity; 				
	}
	
	LoadAppsTask(AC_FirstLaunchConfigActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	protected Object doInBackground(Object... params) {								
		return loadApps();
	}

    //Load all the applications from the package manager
    private Void loadApps() {
        
        // Set to true before the table is filled; FirstLaunchSaveClickListener writes it back to
        // false.
        activity.preferences.edit().putBoolean("loading", true).commit();
        
        String Name = null;
        String Package = null;
        
        activity.database = new AC_Database(activity.context);
        activity.database.open();
        activity.database.createTable(Integer.toString(activity.appWidgetId));                            
        
        final PackageManager pm = activity.getPackageManager();
        //get a list of installed apps.
        Intent mainIntent = new Intent(android.content.Intent.ACTION_MAIN, null);
        mainIntent.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        // MAIN plus LAUNCHER matches every launchable activity, so a package with two launcher
        // entries yields two rows.
        List<ResolveInfo> packages = activity.getPackageManager().queryIntentActivities(mainIntent, 0);
        
        Collections.sort(packages, new ResolveInfo.DisplayNameComparator(pm));
        
        // The maximum equals the number of rows, so one increment per inserted app ends exactly at
        // full.
        activity.progressDialog.setMax(packages.size());
        
        for (ResolveInfo resolveInfo : packages) {
        	Name = resolveInfo.loadLabel(pm).toString();
        	Package = resolveInfo.activityInfo.packageName;
				
			activity.database.insertApp(Name, Package, Integer.toString(activity.appWidgetId));
			
			// Update progress
			if (activity.progressDialog != null) {
				activity.progressDialog.incrementProgressBy(1);
			}
        }
		activity.database.close();
        
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		try {
			activity.progressDialog.dismiss();
		  } catch (Exception e) {}
	}
	
	@Override
	protected void onPreExecute() {
		try {
			activity.progressDialog = new ProgressDialog(activity.context);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			activity.progressDialog.setMessage(activity.getString(R.string.LoadingApps));
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
		  } catch (Exception e) {}
	}
	
	private void dismissProgress() {
		try {
			activity.progressDialog.dismiss();
		  } catch (Exception e) {}
	}

}
