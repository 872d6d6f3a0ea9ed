package com.pelmeza.tagcloudui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

/**
 * Colour picker with alpha: one slider per channel. The start colour comes in the extra "color";
 * OK returns the chosen one under the same name with RESULT_OK.
 */
public class ColorPickerActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

	ColorPanelView colorView;
	int color;
	SeekBar alphaBar;
	private SeekBar redBar;
	private SeekBar greenBar;
	private SeekBar blueBar;
	private ColorSelectionCallback callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_picker);
		colorView = (ColorPanelView) findViewById(R.id.color_panel);
		alphaBar = (SeekBar) findViewById(R.id.alpha_bar);
		redBar = (SeekBar) findViewById(R.id.red_bar);
		greenBar = (SeekBar) findViewById(R.id.green_bar);
		blueBar = (SeekBar) findViewById(R.id.blue_bar);
		callback = createCallback();
		color = toPickable(getIntent().getIntExtra("color", 0xff000000));
		// The sliders take the start colour before they listen, so it is not composed from half-set
		// sliders.
		alphaBar.setProgress(Color.alpha(color));
		redBar.setProgress(Color.red(color));
		greenBar.setProgress(Color.green(color));
		blueBar.setProgress(Color.blue(color));
		for (SeekBar bar : new SeekBar[] { alphaBar, redBar, greenBar, blueBar })
			bar.setOnSeekBarChangeListener(this);
		callback.onColorSelected(color);
	}

	ColorSelectionCallback createCallback() {
		return new ColorPickerListener(this);
	}

	/** The colours this picker can return; all of them here. */
	int toPickable(int aColor) {
		return aColor;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		color = toPickable(Color.argb(alphaBar.getProgress(), redBar.getProgress(),
				greenBar.getProgress(), blueBar.getProgress()));
		callback.onColorSelected(color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	public void Ok(View v) {
		setResult(RESULT_OK, new Intent().putExtra("color", color));
		finish();
	}
}
