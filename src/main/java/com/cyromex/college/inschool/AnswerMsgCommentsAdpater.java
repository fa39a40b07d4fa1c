/*
 * List adapter for replies. setData copies a new list into the adapter's own list and refreshes
 * the rows. getView inflates one row per visible position and caches its views in a Holder stored
 * as the row's tag, so recycled rows skip the lookups.
 */
package com.cyromex.college.inschool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyromex.college.R;
import com.cyromex.college.bean.comments.Comment;

import java.util.ArrayList;
import java.util.List;

public class AnswerMsgCommentsAdpater extends BaseAdapter {

	List<Comment> mDatas;

	private Context mContext;

	public AnswerMsgCommentsAdpater(Context context) {
		this.mContext = context;
		// The adapter owns this list. setData copies elements into it, so later changes to the
		// caller's list do not show.
		mDatas = new ArrayList<Comment>();
	}

	public void setData(List<Comment> datas) {
		this.mDatas.clear();
		// A null argument throws NullPointerException from addAll; an empty list clears every row.
		this.mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not the Comment at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Only a fresh row is inflated and searched for its views; a recycled row brings its
		// Holder back through the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.layout_answer_msg_comment, null);
			holder = new Holder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.item_comment_icon);
			holder.like = (ImageView) convertView
					.findViewById(R.id.item_comment_like);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_comment_nick_name);

			holder.from = (TextView) convertView
					.findViewById(R.id.item_comment_from);
			holder.content = (TextView) convertView
					.findViewById(R.id.item_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		setViews(holder, this.mDatas.get(position));
		return convertView;
	}

	private void setViews(Holder holder, Comment bean) {
		// Each reply needs a non-null user and content, because their fields are read without
		// checks. The from line joins the reply time and the school name with a space.
		holder.name.setText(bean.user.nick_name);
		holder.from.setText(bean.replay_time + " " + bean.user.school_name);
		holder.content.setText(bean.content.replay_content);
		Glide.with(mContext).load(bean.user.head_pic).into(holder.icon);
	}

	public class Holder {
		public ImageView icon;
		public ImageView like;
		public TextView name;
		public TextView from;
		public TextView content;
	}

}
