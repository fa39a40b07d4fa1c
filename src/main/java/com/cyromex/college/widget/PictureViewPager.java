/*
 * Adds only constructors to ViewPager, so it behaves exactly like one and can be named in layouts.
 */
package com.cyromex.college.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片轮播用的ViewPager
 */
public class PictureViewPager extends ViewPager {

	public PictureViewPager(Context context) {
		super(context);
	}

	public PictureViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
