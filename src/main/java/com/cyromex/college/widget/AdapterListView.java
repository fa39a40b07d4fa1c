/*
 * ListView measured with an unbounded AT_MOST height, so it reports every row's height and the
 * enclosing ScrollView does the scrolling.
 */
package com.cyromex.college.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在ScrollView中使用的ListView，高度按全部条目展开
 */
public class AdapterListView extends ListView {

	public AdapterListView(Context context) {
		super(context);
	}

	public AdapterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdapterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，使所有条目都显示出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
