/*
 * Shows a topic's pictures in a grid, loading each Images entry's image address with Glide into a
 * recycled cell.
 */
package com.cyromex.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyromex.college.bean.topic.Images;

import java.util.List;

/**
 * 帖子中的图片，用于GridView
 */
public class SchoolMsgsPicAdapter extends BaseAdapter {
	private Context mContext;
	private List<Images> mDatas;

	public SchoolMsgsPicAdapter(Context context, List<Images> list) {
		mContext = context;
		mDatas = list;
	}

	@Override
	public int getCount() {
		// 没有图片的帖子images为null
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list reports zero items, so the grid never asks for a position here.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_school_msg_pic_item, parent, false);
		}
		// The cell layout's root must be an ImageView, since convertView itself is cast; a reused
		// cell's earlier Glide load is replaced.
		Glide.with(mContext).load(mDatas.get(position).image).into((ImageView) convertView);
		return convertView;
	}
}
