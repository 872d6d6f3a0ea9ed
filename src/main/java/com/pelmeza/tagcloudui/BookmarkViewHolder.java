/*
 * Caches one bookmark row's title, icon, edit button and checkbox so a recycled row skips the view
 * lookups.
 */
package com.pelmeza.tagcloudui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class BookmarkViewHolder
{
	TextView title;
	ImageView icon;
	Button editButton;
	CheckBox checkBox;
}
