/*
 * Receives the broadcast sent when a tag on the widget is tapped, with the tag's url and the
 * widget id as extras. If the browser still lists the url as a bookmark, it opens the url in the
 * browser. Otherwise it removes the url from that widget's rows in BC_Database. When the widget's
 * resize option is on, it then bumps the tag's count and restarts BC_Service so the widget is
 * redrawn.
 */
package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Browser;

public class BC_AppLaunch extends BroadcastReceiver
{
	public static final String TAG = "BCAppLaunch";
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String url = intent.getStringExtra("url");
		// A missing id falls back to 0, which then names the preferences file and the database key
		// below.
		int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		BC_Database database = new BC_Database(context);
		
		try
		{
			ContentResolver cr = context.getContentResolver();
			String[] columns = new String[] { "url" };
			String where = "url = ? AND bookmark = 1";
			String[] selectionArgs = new String[] { url };
			// The match requires bookmark = 1, so history entries with the same url do not count;
			// a null cursor throws here and lands in the delete branch.
			Cursor cur = cr.query(Browser.BOOKMARKS_URI, columns, where, selectionArgs, null);
			
			boolean isBookmark = cur.moveToFirst();
			cur.close();
			if(isBookmark)
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// The receiver's context is not an activity, so the new-task flag is needed for
				// startActivity to succeed.
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(browserIntent);
			}
			else { throw new Exception(); }
		}
		catch(Exception e)
		{
			// the url is no longer a bookmark, drop it from the widget
			try
			{		
				database.open();
				database.deleteByUrl(url, Integer.toString(id));
				database.close();
			}
			catch(Exception exd) { }
		}
		
		// Preferences are stored in one file per widget, named by the widget id.
		SharedPreferences prefs = context.getSharedPreferences(Integer.toString(id), Context.MODE_PRIVATE);
		boolean resizeTags = prefs.getBoolean("bc_resize_tags", true);
		
		if(resizeTags)
		{
			try
			{
				database.open();
				database.incrementCount(url, Integer.toString(id));
				database.close();
			}
			catch(Exception ex) { }			
			
			Intent bc_svc_intent = new Intent(context, BC_Service.class);
			bc_svc_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
			context.startService(bc_svc_intent);
		}		
	}
}
