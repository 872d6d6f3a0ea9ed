package com.pelmeza.tagcloudui;

import android.os.Bundle;
import android.view.View;

/**
 * Colour picker without alpha: the alpha slider is hidden and every colour it returns is opaque.
 */
public class ColorPickerActivityNoAlpha extends ColorPickerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alphaBar.setVisibility(View.GONE);
	}

	@Override
	ColorSelectionCallback createCallback() {
		return new ColorPickerNoAlphaListener(this);
	}

	@Override
	int toPickable(int aColor) {
		return aColor | 0xff000000;
	}
}
