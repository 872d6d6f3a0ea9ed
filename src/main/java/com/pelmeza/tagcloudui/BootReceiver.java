/*
 * When a broadcast arrives, starts AC_Service, BC_Service and CC_Service. BC_Service's intent
 * carries no extras, so it takes its refresh-all path.
 */
package com.pelmeza.tagcloudui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//starts all services
public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent serviceIntent = new Intent(context,AC_Service.class);
		context.startService(serviceIntent);

		Intent serviceIntent2 = new Intent(context,BC_Service.class);
		context.startService(serviceIntent2);

		Intent serviceIntent3 = new Intent(context,CC_Service.class);
		context.startService(serviceIntent3);

	}
}
