/*
 * Forwards each color picked through the selection callback to the no-alpha picker activity's
 * color view, replacing the shown color.
 */
package com.pelmeza.tagcloudui;

final class ColorPickerNoAlphaListener implements ColorSelectionCallback {
	
	final ColorPickerActivityNoAlpha picker;

	ColorPickerNoAlphaListener(ColorPickerActivityNoAlpha picker) {
		this.picker = picker;
	}

	@Override
	public final void onColorSelected(int color) {
		picker.colorView.setColor(color);
	}
}
