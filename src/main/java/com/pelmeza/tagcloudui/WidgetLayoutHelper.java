/*
 * Chooses a portrait width and height and a landscape width and height for one widget, then stores
 * them in that widget's own preferences file under "wp", "hp", "wl" and "hl". saveWidgetSize reads
 * the widget's size code from the same file and walks a long if/else chain keyed by that code, the
 * display's pixel size and its density. The first branch that matches wins. isScreen compares the
 * display in either orientation, and isListedModel limits some 1280x800, 320 dpi rows to certain
 * model strings. Any screen with no matching row falls back to a switch on the configuration's
 * screen layout size class.
 */
package com.pelmeza.tagcloudui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Holds only static members and keeps no state between calls; each call reads and writes
 * preferences through the Context it is given.
 */
public final class WidgetLayoutHelper {
	public static final String TAG = "Helper";

	/**
	 * Takes no size as input: the size code comes from the "widgetsize" entry of the preferences
	 * file named by the widget id in decimal, so widget 17 reads and writes the file "17". A
	 * missing entry reads as 0 and is handled like code 0.
	 */
	public static void saveWidgetSize(Context context, int widgetId) {
		int widthPortrait, heightPortrait, widthLandscape, heightLandscape;
		
		// densityDpi is compared exactly against 120, 160, 240 and 320 in the table, so a device
		// reporting any other value, such as 213, matches no row and always ends in the
		// layout-size switch.
		int density = context.getResources().getDisplayMetrics().densityDpi;
		// These pixel sizes follow the current orientation, which is why isScreen also accepts the
		// swapped pair: one row then serves the device held either way.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		
    	// One private file per widget id keeps the stored sizes of several widgets apart, and the
    	// size code read below must have been written to this same file beforehand.
    	SharedPreferences prefs = context.getSharedPreferences(Integer.toString(widgetId), android.content.Context.MODE_PRIVATE);
    	
    	//get widget size from preferences
    	int widgetSize = prefs.getInt("widgetsize", 0);
    			
    	
		// Nothing is written while the chain runs; all four values are put and committed together
		// at the end, so exactly one branch's values are stored.
		SharedPreferences.Editor prefsEditor = prefs.edit();

		// start screensize cases
		
		// widget size 0
		if (widgetSize == 0 && (isScreen(screenWidth, screenHeight, density, 240, 320, 120)
				|| isScreen(screenWidth, screenHeight, density, 480, 640, 240))) {
			// Branches are tested top to bottom and the first match wins. For example, code 0 on
			// an 800x480 display at 240 dpi fails the 240x320/120 and 480x640/240 tests, and the
			// 240x400 and 240x432 tests need 120 dpi. It also fails the 320x480/160 test and then
			// takes 320, 390, 395, 285 from the 480x800/240 row.
			widthPortrait = 320;
			heightPortrait = 290;
			widthLandscape = 285;
			heightLandscape = 285;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 240, 400, 120)) {
			widthPortrait = 320;
			heightPortrait = 390;
			widthLandscape = 395;
			heightLandscape = 280;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 240, 432, 120)) {
			widthPortrait = 320;
			heightPortrait = 430;
			widthLandscape = 435;
			heightLandscape = 280;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 320, 480, 160)) {
			widthPortrait = 320;
			heightPortrait = 345;
			widthLandscape = 340;
			heightLandscape = 280;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 480, 800, 240)) {
			widthPortrait = 320;
			heightPortrait = 390;
			widthLandscape = 395;
			heightLandscape = 285;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 480, 854, 240)) {
			widthPortrait = 320;
			heightPortrait = 430;
			widthLandscape = 435;
			heightLandscape = 285;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 480, 800, 160)) {
			widthPortrait = 320;
			heightPortrait = 390;
			widthLandscape = 395;
			heightLandscape = 280;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 480, 854, 160)) {
			widthPortrait = 320;
			heightPortrait = 430;
			widthLandscape = 435;
			heightLandscape = 280;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 600, 1024, 240)) {
			widthPortrait = 320;
			heightPortrait = 400;
			widthLandscape = 415;
			heightLandscape = 290;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 640, 960, 320)) {
			widthPortrait = 320;
			heightPortrait = 340;
			widthLandscape = 340;
			heightLandscape = 285;
		} else if (widgetSize == 0 && (isScreen(screenWidth, screenHeight, density, 720, 1280, 320)
				|| isScreen(screenWidth, screenHeight, density, 540, 960, 240)
				|| isScreen(screenWidth, screenHeight, density, 1280, 800, 240))) {
			widthPortrait = 320;
			heightPortrait = 400;
			widthLandscape = 415;
			heightLandscape = 285;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 1280, 800, 320) && isListedModel()) {
			// Because && short-circuits, isListedModel runs only after the screen test passes. A
			// 1280x800, 320 dpi device whose model string is not listed matches nothing here and
			// gets its values from the switch at the end.
			widthPortrait = 320;
			heightPortrait = 380;
			widthLandscape = 380;
			heightLandscape = 280;

		// widget size 3
		} else if (widgetSize == 3 && (isScreen(screenWidth, screenHeight, density, 240, 320, 120)
				|| isScreen(screenWidth, screenHeight, density, 480, 640, 240))) {
			// Code 3 uses the same landscape widths as code 0 on each screen but much lower
			// heights, e.g. 240x400 at 120 dpi gives a portrait height of 195 against 390 for code
			// 0.
			widthPortrait = 320;
			heightPortrait = 145;
			widthLandscape = 285;
			heightLandscape = 140;
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 240, 400, 120)) {
			widthPortrait = 320;
			heightPortrait = 195;
			widthLandscape = 395;
			heightLandscape = 140;
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 240, 432, 120)) {
			widthPortrait = 320;
			heightPortrait = 215;
			widthLandscape = 435;
			heightLandscape = 140;
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 320, 480, 160)) {
			widthPortrait = 320;
			heightPortrait = 170;
			widthLandscape = 340;
			heightLandscape = 140;
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 480, 800, 240)) {
			widthPortrait = 320;
			heightPortrait = 195;
			widthLandscape = 395;
			heightLandscape = 140;
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 480, 854, 240)) {
			widthPortrait = 320;
			heightPortrait = 215;
			widthLandscape = 435;
			heightLandscape = 140;
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 480, 800, 160)) {
			widthPortrait = 320;
			heightPortrait = 195;
			widthLandscape = 395;
			heightLandscape = 140;
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 480, 854, 160)) {
			widthPortrait = 320;
			heightPortrait = 215;
			widthLandscape = 435;
			heightLandscape = 140;
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 600, 1024, 240)) {
			widthPortrait = 320;
			heightPortrait = 200;
			widthLandscape = 415;
			heightLandscape = 145;
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 640, 960, 320)) {
			widthPortrait = 320;
			heightPortrait = 170;
			widthLandscape = 340;
			heightLandscape = 140;
		} else if (widgetSize == 3 && (isScreen(screenWidth, screenHeight, density, 720, 1280, 320)
				|| isScreen(screenWidth, screenHeight, density, 540, 960, 240)
				|| isScreen(screenWidth, screenHeight, density, 1280, 800, 240))) {
			widthPortrait = 320;
			heightPortrait = 200;
			widthLandscape = 415;
			heightLandscape = 140;
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 1280, 800, 320) && isListedModel()) {
			widthPortrait = 320;
			heightPortrait = 190;
			widthLandscape = 380;
			heightLandscape = 130;

		// widget size 43
		} else if (widgetSize == 43 && (isScreen(screenWidth, screenHeight, density, 240, 320, 120)
				|| isScreen(screenWidth, screenHeight, density, 480, 640, 240))) {
			// Code 43 heights lie between those of codes 3 and 0 on the same screen, e.g. 320x480
			// at 160 dpi gives portrait heights of 170, 250 and 345 for codes 3, 43 and 0.
			widthPortrait = 320;
			heightPortrait = 215;
			widthLandscape = 285;
			heightLandscape = 205;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 240, 400, 120)) {
			widthPortrait = 320;
			heightPortrait = 290;
			widthLandscape = 395;
			heightLandscape = 205;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 240, 432, 120)) {
			widthPortrait = 320;
			heightPortrait = 320;
			widthLandscape = 435;
			heightLandscape = 205;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 320, 480, 160)) {
			widthPortrait = 320;
			heightPortrait = 250;
			widthLandscape = 340;
			heightLandscape = 205;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 480, 800, 240)) {
			widthPortrait = 320;
			heightPortrait = 290;
			widthLandscape = 395;
			heightLandscape = 205;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 480, 854, 240)) {
			widthPortrait = 320;
			heightPortrait = 320;
			widthLandscape = 435;
			heightLandscape = 205;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 480, 800, 160)) {
			widthPortrait = 320;
			heightPortrait = 290;
			widthLandscape = 395;
			heightLandscape = 205;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 480, 854, 160)) {
			widthPortrait = 320;
			heightPortrait = 320;
			widthLandscape = 435;
			heightLandscape = 205;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 600, 1024, 240)) {
			widthPortrait = 320;
			heightPortrait = 300;
			widthLandscape = 415;
			heightLandscape = 205;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 640, 960, 320)) {
			widthPortrait = 320;
			heightPortrait = 250;
			widthLandscape = 340;
			heightLandscape = 205;
		} else if (widgetSize == 43 && (isScreen(screenWidth, screenHeight, density, 720, 1280, 320)
				|| isScreen(screenWidth, screenHeight, density, 540, 960, 240)
				|| isScreen(screenWidth, screenHeight, density, 1280, 800, 240))) {
			widthPortrait = 320;
			heightPortrait = 300;
			widthLandscape = 415;
			heightLandscape = 205;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 1280, 800, 320) && isListedModel()) {
			widthPortrait = 320;
			heightPortrait = 280;
			widthLandscape = 380;
			heightLandscape = 190;

		// widget size 55
		} else if (widgetSize == 55 && isScreen(screenWidth, screenHeight, density, 1280, 800, 320) && isListedModel()) {
			// In this first part code 55 has only the listed-model row; on other 1280x800, 320 dpi
			// devices it falls to the switch.
			widthPortrait = 400;
			heightPortrait = 480;
			widthLandscape = 420;
			heightLandscape = 330;

		// 480x800, 120 dpi
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 480, 800, 120)) {
			// From here the rows are grouped by screen and density rather than by code. These 120
			// dpi resolutions do not overlap the earlier rows for 480x800, which test 240 and 160
			// dpi, so their position after those rows changes no result.
			widthPortrait = 380;
			heightPortrait = 235;
			widthLandscape = 480;
			heightLandscape = 190;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 480, 800, 120)) {
			widthPortrait = 380;
			heightPortrait = 350;
			widthLandscape = 480;
			heightLandscape = 280;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 480, 800, 120)) {
			widthPortrait = 380;
			heightPortrait = 470;
			widthLandscape = 480;
			heightLandscape = 380;
		} else if ((widgetSize == 1 || widgetSize == 2) && isScreen(screenWidth, screenHeight, density, 480, 800, 120)) {
			// Codes 1 and 2 share one set of values on this screen, the only shape in the table
			// that is taller than it is wide in both orientations.
			widthPortrait = 280;
			heightPortrait = 600;
			widthLandscape = 345;
			heightLandscape = 480;
		} else if (widgetSize == 55 && isScreen(screenWidth, screenHeight, density, 480, 800, 120)) {
			widthPortrait = 460;
			heightPortrait = 600;
			widthLandscape = 570;
			heightLandscape = 480;

		// 480x854, 120 dpi
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 480, 854, 120)) {
			widthPortrait = 380;
			heightPortrait = 235;
			widthLandscape = 480;
			heightLandscape = 190;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 480, 854, 120)) {
			widthPortrait = 380;
			heightPortrait = 350;
			widthLandscape = 480;
			heightLandscape = 280;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 480, 854, 120)) {
			widthPortrait = 380;
			heightPortrait = 470;
			widthLandscape = 480;
			heightLandscape = 380;
		} else if ((widgetSize == 1 || widgetSize == 2) && isScreen(screenWidth, screenHeight, density, 480, 854, 120)) {
			widthPortrait = 280;
			heightPortrait = 600;
			widthLandscape = 345;
			heightLandscape = 480;
		} else if (widgetSize == 55 && isScreen(screenWidth, screenHeight, density, 480, 854, 120)) {
			widthPortrait = 460;
			heightPortrait = 600;
			widthLandscape = 570;
			heightLandscape = 480;

		// 600x1024, 160 dpi
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 600, 1024, 160)) {
			widthPortrait = 380;
			heightPortrait = 235;
			widthLandscape = 480;
			heightLandscape = 190;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 600, 1024, 160)) {
			widthPortrait = 380;
			heightPortrait = 350;
			widthLandscape = 480;
			heightLandscape = 280;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 600, 1024, 160)) {
			widthPortrait = 380;
			heightPortrait = 480;
			widthLandscape = 480;
			heightLandscape = 380;
		} else if ((widgetSize == 1 || widgetSize == 2) && isScreen(screenWidth, screenHeight, density, 600, 1024, 160)) {
			widthPortrait = 280;
			heightPortrait = 600;
			widthLandscape = 340;
			heightLandscape = 480;
		} else if (widgetSize == 55 && isScreen(screenWidth, screenHeight, density, 600, 1024, 160)) {
			widthPortrait = 460;
			heightPortrait = 600;
			widthLandscape = 570;
			heightLandscape = 480;

		// 600x800, 120 dpi
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 600, 800, 120)) {
			widthPortrait = 380;
			heightPortrait = 235;
			widthLandscape = 480;
			heightLandscape = 190;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 600, 800, 120)) {
			widthPortrait = 380;
			heightPortrait = 350;
			widthLandscape = 480;
			heightLandscape = 280;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 600, 800, 120)) {
			widthPortrait = 380;
			heightPortrait = 475;
			widthLandscape = 480;
			heightLandscape = 380;
		} else if ((widgetSize == 1 || widgetSize == 2) && isScreen(screenWidth, screenHeight, density, 600, 800, 120)) {
			widthPortrait = 280;
			heightPortrait = 600;
			widthLandscape = 340;
			heightLandscape = 480;
		} else if (widgetSize == 55 && isScreen(screenWidth, screenHeight, density, 600, 800, 120)) {
			widthPortrait = 460;
			heightPortrait = 600;
			widthLandscape = 570;
			heightLandscape = 480;

		// 1024x768, 160 dpi
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 1024, 768, 160)) {
			// On 1024x768 and 1280x768 at 160 dpi the portrait width for codes 0, 3 and 43 is 370
			// rather than the 380 used on the 120 dpi tablet rows.
			widthPortrait = 370;
			heightPortrait = 235;
			widthLandscape = 480;
			heightLandscape = 190;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 1024, 768, 160)) {
			widthPortrait = 370;
			heightPortrait = 345;
			widthLandscape = 480;
			heightLandscape = 275;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 1024, 768, 160)) {
			widthPortrait = 370;
			heightPortrait = 470;
			widthLandscape = 480;
			heightLandscape = 380;
		} else if ((widgetSize == 1 || widgetSize == 2) && isScreen(screenWidth, screenHeight, density, 1024, 768, 160)) {
			widthPortrait = 280;
			heightPortrait = 600;
			widthLandscape = 340;
			heightLandscape = 480;
		} else if (widgetSize == 55 && isScreen(screenWidth, screenHeight, density, 1024, 768, 160)) {
			widthPortrait = 450;
			heightPortrait = 600;
			widthLandscape = 570;
			heightLandscape = 480;

		// 1280x768, 160 dpi
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 1280, 768, 160)) {
			widthPortrait = 370;
			heightPortrait = 235;
			widthLandscape = 480;
			heightLandscape = 190;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 1280, 768, 160)) {
			widthPortrait = 370;
			heightPortrait = 345;
			widthLandscape = 480;
			heightLandscape = 275;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 1280, 768, 160)) {
			widthPortrait = 370;
			heightPortrait = 470;
			widthLandscape = 480;
			heightLandscape = 380;
		} else if ((widgetSize == 1 || widgetSize == 2) && isScreen(screenWidth, screenHeight, density, 1280, 768, 160)) {
			widthPortrait = 280;
			heightPortrait = 600;
			widthLandscape = 340;
			heightLandscape = 480;
		} else if (widgetSize == 55 && isScreen(screenWidth, screenHeight, density, 1280, 768, 160)) {
			widthPortrait = 450;
			heightPortrait = 600;
			widthLandscape = 570;
			heightLandscape = 480;

		// widget size 1 on the listed 1280x800, 320 dpi models
		} else if (widgetSize == 1 && isScreen(screenWidth, screenHeight, density, 1280, 800, 320) && isListedModel()) {
			// This is the only listed-model row for code 1. Code 2 on a listed 1280x800, 320 dpi
			// device still matches no row and gets 380, 840, 480, 670 from the switch.
			widthPortrait = 240;
			heightPortrait = 480;
			widthLandscape = 400;
			heightLandscape = 100;

		// 1280x800, 160 dpi
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 1280, 800, 160)) {
			// Unlike the earlier groups, 1280x800 at 160 dpi separates code 1 (280x600 portrait)
			// from code 2 (380x840 portrait). A 1280x800 screen at 240 dpi is handled only in the
			// first groups, for codes 0, 3 and 43.
			widthPortrait = 380;
			heightPortrait = 235;
			widthLandscape = 480;
			heightLandscape = 190;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 1280, 800, 160)) {
			widthPortrait = 380;
			heightPortrait = 350;
			widthLandscape = 480;
			heightLandscape = 280;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 1280, 800, 160)) {
			widthPortrait = 380;
			heightPortrait = 470;
			widthLandscape = 480;
			heightLandscape = 380;
		} else if (widgetSize == 1 && isScreen(screenWidth, screenHeight, density, 1280, 800, 160)) {
			widthPortrait = 280;
			heightPortrait = 600;
			widthLandscape = 340;
			heightLandscape = 480;
		} else if (widgetSize == 55 && isScreen(screenWidth, screenHeight, density, 1280, 800, 160)) {
			widthPortrait = 460;
			heightPortrait = 600;
			widthLandscape = 560;
			heightLandscape = 480;
		} else if (widgetSize == 2 && isScreen(screenWidth, screenHeight, density, 1280, 800, 160)) {
			widthPortrait = 380;
			heightPortrait = 840;
			widthLandscape = 480;
			heightLandscape = 670;

		// 1280x752, 160 dpi
		} else if (widgetSize == 3 && isScreen(screenWidth, screenHeight, density, 1280, 752, 160)) {
			// The 1280x752, 160 dpi rows repeat the 1280x800, 160 dpi values code for code, so the
			// two displays store identical sizes.
			widthPortrait = 380;
			heightPortrait = 235;
			widthLandscape = 480;
			heightLandscape = 190;
		} else if (widgetSize == 43 && isScreen(screenWidth, screenHeight, density, 1280, 752, 160)) {
			widthPortrait = 380;
			heightPortrait = 350;
			widthLandscape = 480;
			heightLandscape = 280;
		} else if (widgetSize == 0 && isScreen(screenWidth, screenHeight, density, 1280, 752, 160)) {
			widthPortrait = 380;
			heightPortrait = 470;
			widthLandscape = 480;
			heightLandscape = 380;
		} else if (widgetSize == 1 && isScreen(screenWidth, screenHeight, density, 1280, 752, 160)) {
			widthPortrait = 280;
			heightPortrait = 600;
			widthLandscape = 340;
			heightLandscape = 480;
		} else if (widgetSize == 55 && isScreen(screenWidth, screenHeight, density, 1280, 752, 160)) {
			widthPortrait = 460;
			heightPortrait = 600;
			widthLandscape = 560;
			heightLandscape = 480;
		} else if (widgetSize == 2 && isScreen(screenWidth, screenHeight, density, 1280, 752, 160)) {
			widthPortrait = 380;
			heightPortrait = 840;
			widthLandscape = 480;
			heightLandscape = 670;

		} else {
			// unlisted screen: sizes depend on the screen layout size
			int layoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			boolean largeLayout = layoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE
					|| layoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
			// Codes 0, 3, 43 and 55 choose between two value sets by layout size, codes 1 and 2
			// ignore it, and every other code stores zeros.
			switch (widgetSize) {
				case 0:
					if (largeLayout) {
						widthPortrait = 370;
						heightPortrait = 470;
						widthLandscape = 480;
						heightLandscape = 380;
					} else {
						widthPortrait = 320;
						heightPortrait = 390;
						widthLandscape = 400;
						heightLandscape = 280;
					}
					break;
				case 3:
					if (largeLayout) {
						widthPortrait = 370;
						heightPortrait = 235;
						widthLandscape = 480;
						heightLandscape = 190;
					} else {
						widthPortrait = 320;
						heightPortrait = 190;
						widthLandscape = 400;
						heightLandscape = 140;
					}
					break;
				case 43:
					if (largeLayout) {
						widthPortrait = 370;
						heightPortrait = 350;
						widthLandscape = 480;
						heightLandscape = 280;
					} else {
						widthPortrait = 320;
						heightPortrait = 280;
						widthLandscape = 400;
						heightLandscape = 210;
					}
					break;
				case 55:
					// This test is the inverse of largeLayout: only small and normal get the
					// smaller set. An undefined size class therefore gets the large 460x600 values
					// here, while for codes 0, 3 and 43 it gets the smaller ones.
					if (layoutSize == Configuration.SCREENLAYOUT_SIZE_NORMAL
							|| layoutSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
						widthPortrait = 320;
						heightPortrait = 390;
						widthLandscape = 400;
						heightLandscape = 280;
					} else {
						widthPortrait = 460;
						heightPortrait = 600;
						widthLandscape = 560;
						heightLandscape = 480;
					}
					break;
				case 1:
					// Code 1 stores the same values as the 1024x768 and 1280x800 160 dpi rows,
					// whatever the size class.
					widthPortrait = 280;
					heightPortrait = 600;
					widthLandscape = 340;
					heightLandscape = 480;
					break;
				case 2:
					widthPortrait = 380;
					heightPortrait = 840;
					widthLandscape = 480;
					heightLandscape = 670;
					break;
				default:
					// Any code not handled above, a negative one for example, still reaches the
					// writes below and stores 0 for all four sizes.
					widthPortrait = 0;
					heightPortrait = 0;
					widthLandscape = 0;
					heightLandscape = 0;
					break;
			}
		}
			
        // Each call overwrites the four keys, so the stored sizes always reflect the size code,
        // display and density seen during the latest call.
        prefsEditor.putInt("wp", widthPortrait);
        prefsEditor.putInt("hp", heightPortrait);
        prefsEditor.putInt("wl", widthLandscape);
        prefsEditor.putInt("hl", heightLandscape);
               
		// commit writes synchronously before returning, so code that reads "wp", "hp", "wl" or
		// "hl" after this method returns sees the new values.
		prefsEditor.commit();
	}

	// true when the display has the given size, in either orientation, at the given density
	private static boolean isScreen(int screenWidth, int screenHeight, int density, int width, int height, int dpi) {
		// Density must match exactly, while the pixel size may match in either order. For example,
		// an 800x480 display at 240 dpi matches a row given as (480, 800, 240), and a row given as
		// 1280x800 also matches 800x1280.
		return density == dpi
				&& ((screenWidth == width && screenHeight == height)
				|| (screenWidth == height && screenHeight == width));
	}

	// device models that get their own sizes on 1280x800, 320 dpi screens
	private static boolean isListedModel() {
		// Each check is a substring test anywhere in Build.MODEL, not an exact name, so a model
		// string that merely contains one of these digit runs, such as "1600", which contains
		// "160", also counts as listed.
		return Build.MODEL.contains("7000") || Build.MODEL.contains("7003")
				|| Build.MODEL.contains("717") || Build.MODEL.contains("160");
	}
}
