/*
 * Shows the tc_tab3 layout and asks PackageManager whether a separate package is installed. If it
 * is, TagyButton is disabled and relabelled as installed. If getPackageInfo throws
 * NameNotFoundException, the button gets installListener instead.
 */
package com.pelmeza.tagcloudui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class TC_Tab1Activity extends Activity {
	
	Button launchButton;
	Button tagyButton;
	Button helpButton;
	private View.OnClickListener finishListener = new Tab1FinishClickListener(this);
	private View.OnClickListener installListener = new InstallListener(this);
	private View.OnClickListener optionsListener = new OptionsListener(this);
  
  	@Override
  	public void onCreate(Bundle savedInstanceState) {
  		
  		super.onCreate(savedInstanceState);

  		setContentView(R.layout.tc_tab3);

		PackageManager pm = this.getPackageManager();
		tagyButton = (Button)findViewById(R.id.TagyButton);

		try {
			pm.getPackageInfo("com.imgy.tagcloudui", PackageManager.GET_ACTIVITIES);
			tagyButton.setEnabled(false);
			tagyButton.setText(R.string.TC_launcher_installed);
		} catch (PackageManager.NameNotFoundException e) {
			tagyButton.setOnClickListener(installListener);
		}
		
	}
 	
  	
  	
}
