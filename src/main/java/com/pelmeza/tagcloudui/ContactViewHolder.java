package com.pelmeza.tagcloudui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Helper class for the contact entry holder display.
 */
final class ContactViewHolder {
	/**
	 * Filled once when a row is inflated and reused through the view tag.
	 */
	TextView nameView;
	ImageView photoView;
	CheckBox checkBox;
	Button editButton;
}
