package com.pelmeza.tagcloudui;

/**
 * Implemented by ColorPickerListener and ColorPickerNoAlphaListener, which both pass the value to
 * a color view.
 */
public interface ColorSelectionCallback {
	/**
	 * Action to take once the color has been chosen.
	 * @param aColor
	 * 		The color chosen.
	 */
	public void onColorSelected(int aColor);
}
