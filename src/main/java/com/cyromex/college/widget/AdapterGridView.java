/*
 * GridView that measures against an effectively unlimited height, so it reports the height of all
 * its rows.
 */
package com.cyromex.college.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套在ListView条目或ScrollView中使用的GridView，高度按全部行展开
 */
public class AdapterGridView extends GridView {

	public AdapterGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，使所有行都显示出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
