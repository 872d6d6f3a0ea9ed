/*
 * Forwards each color picked through the selection callback to the picker activity's color view,
 * replacing the shown color.
 */
package com.pelmeza.tagcloudui;

/**
 * Sets the latest picked color.
 */
final class ColorPickerListener implements ColorSelectionCallback {
	final ColorPickerActivity picker;

	ColorPickerListener(ColorPickerActivity picker) {
		this.picker = picker;
	}
	@Override
	public final void onColorSelected(int aColor) {
		picker.colorView.setColor(aColor);
	}
}
