/*
 * Binds each app row of the list. It inflates or reuses the row layout, fills the name, icon and
 * checkbox from the current cursor row, and wires the rename button to a listener carrying that
 * row's name and package. Row data comes from the cursor of appsList.adapter, which
 * AppItemClickListener and AppRenameConfirmListener replace after each change.
 */
package com.pelmeza.tagcloudui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

final class AppListAdapter extends SimpleCursorAdapter {
    final AppsList appsList;
    private final PackageManager packageManager;

    AppListAdapter(final AppsList appsList, final Context context, final Cursor cursor, final String[] from, final int[] to, final PackageManager packageManager) {
        super(context, R.layout.app_entry, cursor, from, to);
        this.appsList = appsList;
        this.packageManager = packageManager;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        AppViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Its child views are cached
        // in an AppViewHolder tag, so reused rows skip the lookups.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.app_entry, parent, false);
            holder = new AppViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.renameButton = (Button) convertView.findViewById(R.id.edit_text);
            holder.checkBox = (CheckBox) convertView.findViewById(android.R.id.checkbox);
            convertView.setTag(holder);
        }
        else {
            holder = (AppViewHolder) convertView.getTag();
        }
        this.appsList.adapter.getCursor().moveToPosition(position);
        final String name = this.appsList.adapter.getCursor().getString(1);
        final String packageName = this.appsList.adapter.getCursor().getString(2);
        // Column 4 holds the active flag, and any nonzero value shows as checked.
        final boolean checked = this.appsList.adapter.getCursor().getInt(4) != 0;
        Drawable applicationIcon = null;
        // If the package can't be found or its icon fails to load, the icon stays null and the row
        // shows no image.
        try {
            applicationIcon = this.packageManager.getApplicationIcon(packageName);
        }
        catch (Exception ex) {
        }
        holder.nameView.setText(name);
        holder.iconView.setImageDrawable(applicationIcon);
        holder.checkBox.setChecked(checked);
        // A new listener is attached on every bind, so a recycled row never keeps the previous
        // app's name and package.
        holder.renameButton.setOnClickListener(new AppRenameClickListener(this, name, this.packageManager, packageName));
        return convertView;
    }
}
