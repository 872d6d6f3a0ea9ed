/*
 * When the received intent's data URI contains this app's package name, sends a start request to
 * AC_Service, BC_Service and CC_Service. Intents about other packages are ignored.
 */
package com.pelmeza.tagcloudui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OnUpgradeReceiver extends BroadcastReceiver {
  
  @Override
  public void onReceive(Context context, Intent intentUpgrade) {

    Uri packageUri = intentUpgrade.getData();
    if (packageUri.toString().contains("com.pelmeza.tagcloudui")) {
      context.startService(new Intent(context, AC_Service.class));
      context.startService(new Intent(context, BC_Service.class));
      context.startService(new Intent(context, CC_Service.class));
    }

  }
}
