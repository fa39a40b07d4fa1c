/*
 * Backs the topic list of SchoolMsgsActivity: it holds the topics, binds each row's author, time,
 * text, images and counters, and handles taps. A tap on a row or on its comment counter opens
 * AnswerMsgActivity with that topic's id. The like and collect counters send a toggle request. On
 * success they flip the topic's flag and adjust its count in place, so rows rebound later show the
 * new values. Binding casts the context to SchoolMsgsActivity, so the adapter needs that activity
 * as its context.
 */
package com.cyromex.college.inschool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyromex.college.R;
import com.cyromex.college.SchoolMsgsPicAdapter;
import com.cyromex.college.bean.topic.Topic;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.response.Response;
import com.cyromex.college.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolMsgsAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount is 0 before the first page arrives.
	 */
	private List<Topic> mDatas = new ArrayList<>();
	private Context mContext;

	private PullToRefreshListView mListView;

	public SchoolMsgsAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * When given a list view, the adapter installs the row click handler itself; the one-argument
	 * constructor leaves row taps unhandled.
	 */
	public SchoolMsgsAdapter(Context context, PullToRefreshListView listView) {
		mContext = context;
		mListView = listView;

		if (mListView != null) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					// skip the two header rows in front of the data
					int index = pos - 2;
					if (index >= 0 && index < mDatas.size()) {
						Intent i = new Intent(mContext, AnswerMsgActivity.class);
						i.putExtra("data", mDatas.get(index).topic_id);
						mContext.startActivity(i);
					}
				}
			});
		}
	}

	/**
	 * Keeps the caller's list itself as mDatas, so later addDatas calls append into that same
	 * list.
	 */
	public void setDatas(List<Topic> list) {
		mDatas = list;
		notifyDataSetChanged();
	}

	public void addDatas(List<Topic> list) {
		mDatas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		Holder holder;
		// A recycled row reuses the Holder stored in its tag; a new row is inflated and its views
		// are looked up once.
		if (convertView == null) {
			LayoutInflater infla = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infla.inflate(R.layout.layout_inschool_msgs_item,
					null);
			holder = new Holder();
			holder.txtComments = (TextView) convertView
					.findViewById(R.id.topic_comments);
			holder.txtShare = (TextView) convertView
					.findViewById(R.id.topic_share);
			holder.txtLike = (TextView) convertView
					.findViewById(R.id.topic_like);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.topic_name);
			holder.TxtFrom = (TextView) convertView
					.findViewById(R.id.topic_from);
			holder.TxtContent = (TextView) convertView
					.findViewById(R.id.topic_content);
			holder.gvImages = (GridView) convertView
					.findViewById(R.id.topic_image_content);
			holder.headIcon = (ImageView) convertView
					.findViewById(R.id.topic_head_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final Topic topic = mDatas.get(position);

		setViews(topic, holder);
		// Listeners are rebound on every call because a recycled row may now show a different
		// topic.
		holder.txtComments.setOnClickListener(new ClickListener(position));
		holder.gvImages.setAdapter(new SchoolMsgsPicAdapter(mContext,
				topic.images));
		holder.gvImages.setFocusable(false);
		final TextView tvLike = holder.txtLike;
		tvLike.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button stays disabled until the reply comes back, so a second tap cannot
				// send a second toggle for the same state.
				tvLike.setEnabled(false);
				// is_praise "0" means not yet praised, so the request asks to praise; any other
				// number asks to withdraw.
				InSchoolBusiness.praiseTopic(
						Integer.valueOf(topic.is_praise) == 0, topic.topic_id, new IReqCallback<Response>() {

							@Override
							public void onSuccess(Response response) {
								tvLike.setEnabled(true);
								// praise_count follows each change, so a rebound row shows it. With
								// "5", praising shows 6 and withdrawing shows 5 again.
								if (Integer.valueOf(topic.is_praise) == 0) {
									topic.is_praise = "1";
									topic.praise_count = (Integer.valueOf(topic.praise_count)+1)+"";
								} else {
									topic.is_praise = "0";
									topic.praise_count = (Integer.valueOf(topic.praise_count)-1)+"";
								}
								tvLike.setText(topic.praise_count);
							}

							@Override
							public void loading(int percent, boolean isUpload) {

							}

							@Override
							public void onFailed(int errCode, String errMsg) {
								tvLike.setEnabled(true);
								if (!TextUtils.isEmpty(errMsg)) {
									Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});
		
		final TextView tvCollect = holder.txtShare;
		tvCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same guard as the like button: only one toggle is in flight at a time.
				tvCollect.setEnabled(false);
				InSchoolBusiness.collectTopic(
						Integer.valueOf(topic.is_collect) == 0, topic.topic_id, new IReqCallback<Response>() {

							@Override
							public void onSuccess(Response response) {
								tvCollect.setEnabled(true);
								// Collecting raises the count, redraws it and opens the share flow
								// with the topic's text, or with an empty string when the topic
								// has none. Uncollecting only lowers the count. With "3", collect
								// shows 4 and uncollect shows 3 again.
								if (Integer.valueOf(topic.is_collect) == 0) {
									topic.is_collect = "1";
									topic.collect_count = (Integer.valueOf(topic.collect_count)+1)+"";
									tvCollect.setText(topic.collect_count);
									CommonUtils.share(mContext, topic.content==null?"":topic.content.content);
								} else {
									topic.is_collect = "0";
									topic.collect_count = (Integer.valueOf(topic.collect_count)-1)+"";
									tvCollect.setText(topic.collect_count);
								}
							}

							@Override
							public void loading(int percent, boolean isUpload) {

							}

							@Override
							public void onFailed(int errCode, String errMsg) {
								tvCollect.setEnabled(true);
								if (!TextUtils.isEmpty(errMsg)) {
									Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
								}
								
							}
						});
			}
		});
		return convertView;
	}

	void setViews(Topic data, Holder holder) {
		holder.txtComments.setText(data.reply_count);
		holder.txtShare.setText(data.collect_count);
		holder.txtLike.setText(data.praise_count);
		holder.txtName.setText(data.user.nick_name);
		// The source line joins the publish time and the activity's current category name with a
		// space.
		holder.TxtFrom.setText(data.topic_pubtime + " "
				+ ((SchoolMsgsActivity) mContext).getCurrentName());
		holder.TxtContent.setText(data.content.content);

		Glide.with(mContext).load(data.user.head_pic).into(holder.headIcon);

		// The topic id is also kept as the comment counter's tag.
		holder.txtComments.setTag(data.topic_id);
	}

	public static class Holder {
		TextView txtShare, txtLike, txtComments, txtName, TxtFrom,
				TxtContent;
		GridView gvImages;
		public ImageView headIcon;
	}

	/**
	 * Remembers the row position at bind time and, when tapped, opens the topic at that position
	 * in mDatas.
	 */
	public class ClickListener implements View.OnClickListener {
		private int mPos;

		public ClickListener(int pos) {
			this.mPos = pos;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent(mContext, AnswerMsgActivity.class);
			i.putExtra("data", mDatas.get(mPos).topic_id);
			mContext.startActivity(i);
		}

	}
}
