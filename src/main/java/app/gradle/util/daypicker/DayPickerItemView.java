/*
 * A centred text view used as one date row; its look follows the selected and activated states the
 * adapter sets.
 */
package app.gradle.util.daypicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 日期列表的一行
 */
public class DayPickerItemView extends AppCompatTextView {

    public DayPickerItemView(Context context) {
        this(context, null);
    }

    public DayPickerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
