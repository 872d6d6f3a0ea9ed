package com.pelmeza.tagcloudui;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;

public class TC_LauncherActivity extends TabActivity {
	
	Button launcherButton;
	private View.OnClickListener clickListener = new LauncherFinishClickListener(this);
  
  	@Override
  	public void onCreate(Bundle savedInstanceState) {
  		
  		super.onCreate(savedInstanceState);

		Dialog dialog = new Dialog(this);

		// Must come before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
  		setContentView(R.layout.tc_launcher);

        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, TC_Tab1Activity.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("Widgets").setIndicator(getString(R.string.TC_Launcher_text17)).setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, TC_Tab2Activity.class);
        // The tags "Widgets" and "Help" identify the tabs for lookup by tag, so they must stay
        // distinct.
        spec = tabHost.newTabSpec("Help").setIndicator(getString(R.string.TC_Launcher_text18)).setContent(intent);
        tabHost.addTab(spec);

    	// Runs on every launch. startService on a running service only delivers another start
    	// command.
    	Intent intentA = new Intent(this, AC_Service.class);
    	startService(intentA);
    	Intent intentB = new Intent(this, BC_Service.class);
    	startService(intentB);
    	Intent intentC = new Intent(this, CC_Service.class);
    	startService(intentC);

    	
	}
 	
  	
  	
}
