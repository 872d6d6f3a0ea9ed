/*
 * Shows the tc_tab2 layout and gives the tc_email text view a LinkMovementMethod, so links in its
 * text respond to taps.
 */
package com.pelmeza.tagcloudui;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TC_Tab2Activity extends Activity {

	Button emailButton;
	private View.OnClickListener finishListener = new Tab2FinishClickListener(this);
  
  	@Override
  	public void onCreate(Bundle savedInstanceState) {
  		
  		super.onCreate(savedInstanceState);

  		setContentView(R.layout.tc_tab2);
  		
		TextView tv = (TextView)findViewById(R.id.tc_email);
  		tv.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
 	
  	
  	
}
