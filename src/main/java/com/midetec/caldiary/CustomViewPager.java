package com.midetec.caldiary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The photo pager of ReadView, myCamera and the editors (R.id.viewpager). A plain ViewPager: the
 * callers use only setAdapter, setPageMargin, setCurrentItem and its page change listeners.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
