/*
 * Caches one app row's child views, kept as the row's tag by AppListAdapter.
 */
package com.pelmeza.tagcloudui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    CheckBox checkBox;
    ImageView iconView;
    TextView nameView;
    Button renameButton;
}
