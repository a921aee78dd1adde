/*
 * A vertical RecyclerView that lays items out with a LinearLayoutManager, passes click-background
 * and today settings on to its DayPickerAdapter, keeps the latest vertical scroll delta, and
 * reports view scroll changes to an optional ScrollChangeListener.
 */
package com.vr9.cv62.tvl.utils.verticaMonth;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import app.gradle.util.daypicker.DayPickerAdapter;
import app.gradle.util.daypicker.DayPickerItemView;
import app.gradle.util.daypicker.model.Connect;
import app.gradle.util.daypicker.model.DayBg;

import java.util.ArrayList;
import java.util.List;

public class DayPickerView extends RecyclerView {

    /**
     * Starts null and is not created here, so it must be assigned before setClickBg or setIsToday
     * is called, since both call methods on it.
     */
    public DayPickerAdapter adapter;

    protected int currentScrollOffset = 0;

    /**
     * Holds the dy of the most recent onScrolled call, in pixels, positive when the content moves
     * up.
     */
    protected long scrollDistance ;

    protected int lastScrollOffset ;

    protected List<String> dates;

    protected   OnScrollListener  scrollListener;

    public String clickBg;

    public DayPickerView(Context context) {
        // Runs after the full constructor chain, so this background replaces any background set
        // during construction.
        this(context, null);
        setBackgroundResource(R.color.color_ffffff_0);
    }

    public void setClickBg(String clickBg)
    {
        this.clickBg = clickBg;
        // The constructor sets clickBg to the empty string, and only non-empty values reach the
        // adapter; the field is updated either way.
        if (!"".equals(clickBg))
        {
            adapter.setClickBg(clickBg);
        }
    }

    public void setBg(List<DayBg> dias)
    {
    }

    public void setIsToday(boolean isToday)
    {
        adapter.setIsToday(isToday);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        // A defStyle of 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dates = new ArrayList<>();
        adapter = null;
        clickBg = "";
        scrollViewListener = null;
        context.obtainStyledAttributes(attrs, R.styleable.DayPickerView).recycle();
        setLayoutParams(new   LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Layout params are set before init so the list fills its parent from the first layout.
        init(context);
    }



    public void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        addDefaultDate();
        scrollListener=new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,int dx, int dy) {
                super.onScrolled(recyclerView,dx, dy);
                // With no attached child, for example an empty list, the method returns and both
                // scroll fields keep their previous values.
                DayPickerItemView firstChild = (DayPickerItemView) recyclerView.getChildAt(0);
                if (firstChild == null) {
                    return;
                }
                scrollDistance = dy;
                lastScrollOffset = currentScrollOffset;

            }
        };
        initScrollBehavior();

    }


    public void initScrollBehavior() {
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(scrollListener);
        setFadingEdgeLength(0);
    }


    protected void addDefaultDate() {
        // Each init call appends this single default entry, so a fresh view holds exactly one
        // date.
        dates.add("2018.11.01");
    }


    public void setConnect(List<Connect> connects) {

    }


    public void setScrollViewListener(ScrollChangeListener scrollViewListener) 
    {
        this.scrollViewListener = scrollViewListener;
    }

    private ScrollChangeListener scrollViewListener = null;

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The listener is optional; with none set, scroll changes go only to the superclass.
        if (scrollViewListener != null)
        {
            scrollViewListener.onScroll(this, x, y, oldX, oldY);
        }
    }

    public static interface ScrollChangeListener {
        public void onScroll(DayPickerView scrollView, int x, int y, int oldX, int oldY);
    }
}
