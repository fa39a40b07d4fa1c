/*
 * BaseAdapter for school rows. Each row inflates layout_school_item once, keeps its three views in
 * a Holder stored as the view tag, and fills name, description and logo from the ShowSchoolsBean
 * at that position.
 */
package com.cyromex.college.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyromex.college.R;
import com.cyromex.college.bean.ShowSchoolsBean;

import java.util.ArrayList;
import java.util.List;

public class OutSchoolListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShowSchoolsBean> mDatas;
	
	public OutSchoolListAdapter(Context context) {
		mContext = context;
		// Starts with an empty list so getCount returns 0 before setDatas is called.
		mDatas = new ArrayList<ShowSchoolsBean>(0);
	}

	/**
	 * Takes the caller's list reference and tells the list view to redraw.
	 */
	public void setDatas(List<ShowSchoolsBean> list) {
		mDatas = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every row; callers look up beans in their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled view already carries its Holder in the tag, so lookups happen only on first
		// inflation.
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_school_item, null);
			holder = new Holder();

			holder.txtSchoolName = (TextView) convertView
					.findViewById(R.id.school_item_school_name);
			holder.txtSchoolDes = (TextView) convertView
					.findViewById(R.id.school_item_school_tip);
			holder.img = (ImageView) convertView
					.findViewById(R.id.school_item_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The row title comes from category_name.
		holder.txtSchoolName
				.setText(mDatas.get(position).category_name);
		holder.txtSchoolDes.setText( mDatas.get(position).description == null? "" : mDatas.get(position).description.description);
		// With no description, both the text and the logo model fall back to an empty string.
		Glide.with(mContext).load(mDatas.get(position).description == null? "" : mDatas.get(position).description.logo).into(holder.img);
		return convertView;
	}

	public class Holder {
		public TextView txtSchoolName;
		public TextView txtSchoolDes;
		ImageView img;
	}
}
