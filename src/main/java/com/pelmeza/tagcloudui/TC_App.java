/*
 * On every device configuration change, such as a rotation, sends a start request to AC_Service,
 * BC_Service and CC_Service, then passes the change on to the superclass.
 */
package com.pelmeza.tagcloudui;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

public class TC_App extends Application {
	
    @Override
	public void onConfigurationChanged(Configuration config) {

    	Intent intent = new Intent(this, AC_Service.class);
    	startService(intent);
    	Intent intent2 = new Intent(this, BC_Service.class);
    	startService(intent2);
    	Intent intent3 = new Intent(this, CC_Service.class);
    	startService(intent3);
    	super.onConfigurationChanged(config);
    	
	}

}
