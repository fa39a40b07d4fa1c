/*
 * Lists in-school sections, one row per InSchoolSectionBean, showing its category_name in the
 * row's name view.
 */
package com.cyromex.college.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyromex.college.R;
import com.cyromex.college.bean.InSchoolSectionBean;

import java.util.List;

/**
 * 在校页的板块列表（我的专业、常用板块），每行显示category_name
 */
public class InSchoolListAdapter extends BaseAdapter {
	private Context mContext;
	private List<InSchoolSectionBean> mDatas;

	public InSchoolListAdapter(Context context, List<InSchoolSectionBean> list) {
		mContext = context;
		// The list is kept by reference, so changes to it show after notifyDataSetChanged.
		mDatas = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; unlike the picture adapters there is no null guard.
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows just have their text overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_in_school_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.name))
				.setText(mDatas.get(position).category_name);
		return convertView;
	}
}
