/*
 * Built in code only: it has just the Context constructor, so it cannot be inflated from XML by
 * name. setData fills the icon and name views, which are found once at construction.
 */
package com.vr9.cv62.tvl.software.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;

/**
 * One app in the install / uninstall strips: its icon and name, with the state mark the layout
 * draws.
 */
public class ViewUninstallSoftware extends RelativeLayout {
    public ImageView iconView;
    public TextView nameView;

    public ViewUninstallSoftware(Context context) {
        super(context);
        // Inflated with this as root, so the layout's children become this view's children.
        LayoutInflater.from(context).inflate(R.layout.view_uninstall_software, this);
        // Both ids must exist in view_uninstall_software; if one is missing, its field stays null
        // and setData throws.
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
    }

    public void setData(Drawable icon, String name) {
        iconView.setImageDrawable(icon);
        nameView.setText(name);
    }
}
