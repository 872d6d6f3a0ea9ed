/*
 * Robolectric tests of the launcher screens: the tabbed launcher activity, the first tab's market
 * button and the help tab. The launcher is checked for its two tabs and for starting AC_Service,
 * BC_Service and CC_Service in that order. The button is checked before and after its target
 * package is installed.
 */
package com.pelmeza.tagcloudui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherShowsTwoTabsAndStartsTheServices() {
		TC_LauncherActivity activity = Robolectric.buildActivity(TC_LauncherActivity.class).setup().get();
		TabHost tabs = activity.getTabHost();
		// Tabs are looked up by tag; the Widgets tab hosts TC_Tab1Activity.
		assertEquals("Widgets", shadowOf(shadowOf(tabs).getSpecByTag("Widgets")).getIndicatorLabel());
		assertEquals(TC_Tab1Activity.class.getName(), shadowOf(shadowOf(tabs).getSpecByTag("Widgets")).getContentAsIntent().getComponent().getClassName());
		assertEquals("Help", shadowOf(shadowOf(tabs).getSpecByTag("Help")).getIndicatorLabel());
		Application app = RuntimeEnvironment.getApplication();
		// Creating the launcher starts the three widget services, which are read back in start
		// order.
		assertEquals(AC_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(BC_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(CC_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void tagyButtonOpensTheMarketUnlessInstalled() {
		TC_Tab1Activity tab = Robolectric.buildActivity(TC_Tab1Activity.class).setup().get();
		Button tagy = tab.findViewById(R.id.TagyButton);
		// With the target package absent, the click opens its market details page.
		tagy.performClick();
		Intent market = shadowOf(tab).getNextStartedActivity();
		assertEquals("market://details?id=com.imgy.tagcloudui", market.getDataString());

		PackageInfo tagyPackage = new PackageInfo();
		tagyPackage.packageName = "com.imgy.tagcloudui";
		// The installed check happens when the tab is created, so a fresh activity is built after
		// installing.
		shadowOf(tab.getPackageManager()).installPackage(tagyPackage);
		tab = Robolectric.buildActivity(TC_Tab1Activity.class).setup().get();
		tagy = tab.findViewById(R.id.TagyButton);
		// Once the package is installed, the button is disabled and its label says so.
		assertFalse(tagy.isEnabled());
		assertEquals("Tagy is installed", tagy.getText().toString());
	}

	@Test
	public void helpTabEmailIsClickable() {
		TC_Tab2Activity tab = Robolectric.buildActivity(TC_Tab2Activity.class).setup().get();
		TextView email = tab.findViewById(R.id.tc_email);
		// A movement method on the email text is what lets its link be tapped.
		assertTrue(email.getMovementMethod() != null);
	}
}
