// Stand-in for the maker's settings module view com.bafenyi.settings.ui.SettingsView: not the real library.
package com.bafenyi.settings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

/**
 * A plain settings page built in code: the app icon and title, a privacy-policy row, and the list
 * of libraries the app is built with.
 */
public class SettingsView extends LinearLayout {

    public SettingsView(Context context) {
        super(context);
    }

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(String appId, int iconRes, int colorRes, String title, String[] dependencies) {
        removeAllViews();
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        addView(icon);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        addView(titleView);

        // Tapping it marks the current policy version as seen (the pref MainActivity compares).
        TextView privacy = new TextView(getContext());
        privacy.setText("Privacy policy");
        privacy.setOnClickListener(v -> PreferenceUtil.put("PrivacyPolicy",
                BFYConfig.getOtherParamsForKey("PrivacyPolicy", "")));
        addView(privacy);

        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        for (String dependency : dependencies) {
            TextView line = new TextView(getContext());
            line.setText(dependency.trim());
            list.addView(line);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }
}
