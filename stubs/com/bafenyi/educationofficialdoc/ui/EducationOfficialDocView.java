// Stand-in for the maker's official-document module view com.bafenyi.educationofficialdoc.ui.EducationOfficialDocView: not the real library.
package com.bafenyi.educationofficialdoc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;

/**
 * A plain text view in place of the module's document pages: it shows the module and the key it
 * was given.
 */
public class EducationOfficialDocView extends TextView {

    public EducationOfficialDocView(Context context) {
        super(context);
    }

    public EducationOfficialDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(BFYBaseActivity activity, Fragment fragment, String appKey) {
        setGravity(Gravity.CENTER);
        setText("Education official documents (" + appKey + ")");
    }
}
