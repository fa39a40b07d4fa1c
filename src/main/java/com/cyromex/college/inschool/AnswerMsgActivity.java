/*
 * Shows one topic with its replies and lets the user like it, collect it and reply to it.
 * initDatas reads the topic id from the intent's "data" extra and the current user id, then
 * getTopicDetail loads the topic. On success, updateTopicViews fills the header and
 * getTopicReplyList loads the replies into the list adapter. mTopic holds the loaded topic and is
 * shared by the click handlers, which update its flags and counts in place only after their
 * request succeeds. The like and collect views stay disabled until the topic has loaded, and each
 * is disabled again while its own request runs.
 */
package com.cyromex.college.inschool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyromex.college.CollegeApp;
import com.cyromex.college.R;
import com.cyromex.college.SchoolMsgsPicAdapter;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.bean.comments.Comment;
import com.cyromex.college.bean.topic.Topic;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.GetRepliesRequest;
import com.cyromex.college.net.request.GetTopicRequest;
import com.cyromex.college.net.response.GetRepliesResponse;
import com.cyromex.college.net.response.GetTopicResponse;
import com.cyromex.college.net.response.Response;
import com.cyromex.college.util.CommonUtils;
import com.cyromex.college.util.ProgressUtil;
import com.cyromex.college.widget.AdapterListView;

import java.util.List;

public class AnswerMsgActivity extends BaseActivity implements View.OnClickListener {

	private AdapterListView mCommentsList;

	AnswerMsgCommentsAdpater mAdapter;

	/**
	 * Reuses SchoolMsgsAdapter.Holder as a bundle of header view references, which
	 * updateTopicViews fills field by field.
	 */
	SchoolMsgsAdapter.Holder mTopicView;

	private EditText mEtReplyContent;

	private TextView mTvIsLike;

	private TextView mTvIsCollect;

	/**
	 * Null until getTopicDetail succeeds; the like and collect handlers read it.
	 */
	private Topic mTopic;

	private int mIsLike;

	private int mIsCollect;

	private String mTopicID;

	private String mUserID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_msg);

		// initView must create the views before initDatas starts the request whose callback fills
		// them.
		initTitle();
		initView();
		initDatas();
	}

	private void initDatas() {
		mTopicID = getIntent().getStringExtra("data");
		mUserID = CollegeApp.getInstance().getUserID();
		getTopicDetail();
	}

	private void initView() {
		mCommentsList = (AdapterListView) findViewById(R.id.answer_msg_msgs);
		mAdapter = new AnswerMsgCommentsAdpater(this);
		mCommentsList.setAdapter(mAdapter);

		mTopicView = new SchoolMsgsAdapter.Holder();
		mTopicView.txtComments = (TextView) findViewById(R.id.topic_comments);
		mTopicView.txtShare = (TextView) findViewById(R.id.topic_share);
		mTopicView.txtLike = (TextView) findViewById(R.id.topic_like);
		mTopicView.txtName = (TextView) findViewById(R.id.topic_name);
		mTopicView.TxtFrom = (TextView) findViewById(R.id.topic_from);
		mTopicView.TxtContent = (TextView) findViewById(R.id.topic_content);
		mTopicView.gvImages = (GridView) findViewById(R.id.topic_image_content);
		mTopicView.headIcon = (ImageView) findViewById(R.id.topic_head_icon);

		findViewById(R.id.reply_topic).setOnClickListener(this);
		mEtReplyContent = (EditText) findViewById(R.id.reply_topic_content);

		// This is the same view as mTopicView.txtLike, so it both toggles the like and shows the
		// praise count.
		mTvIsLike = (TextView) findViewById(R.id.topic_like);
		mTvIsLike.setOnClickListener(this);
		// Kept disabled until updateTopicViews has set mTopic, because the click handler
		// dereferences it.
		mTvIsLike.setEnabled(false);

		// This is the same view as mTopicView.txtShare: it toggles collection and shows the
		// collect count.
		mTvIsCollect = (TextView) findViewById(R.id.topic_share);
		mTvIsCollect.setOnClickListener(this);
		mTvIsCollect.setEnabled(false);
	}

	private void initTitle() {
		((TextView) findViewById(R.id.title)).setText(R.string.in_school_message_title);
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reply_topic:
			replyTopic();
			break;
		case R.id.topic_like:
			// Stays disabled until the request answers, so repeated taps cannot start overlapping
			// toggles.
			mTvIsLike.setEnabled(false);
			// The first argument is true when is_praise parses to 0, meaning the topic is not yet
			// liked. is_praise must be a numeric string, because Integer.valueOf throws otherwise.
			InSchoolBusiness.praiseTopic(Integer.valueOf(mTopic.is_praise) == 0, mTopicID, new IReqCallback<Response>() {

				@Override
				public void onSuccess(Response response) {
					mTvIsLike.setEnabled(true);
					// The count follows each like and unlike. For example, a loaded count of 5
					// shows 6, then 5 again.
					if (Integer.valueOf(mTopic.is_praise) == 0) {
						mTopic.is_praise = "1";
						mTopic.praise_count = (Integer.valueOf(mTopic.praise_count) + 1) + "";
					} else {
						mTopic.is_praise = "0";
						mTopic.praise_count = (Integer.valueOf(mTopic.praise_count) - 1) + "";
					}
					mTvIsLike.setText(mTopic.praise_count);
				}

				@Override
				public void loading(int progress, boolean isPercent) {
				}

				@Override
				public void onFailed(int errCode, String errInfo) {
					// A failure restores the button but leaves the flag and count unchanged. Empty
					// error text shows no toast.
					mTvIsLike.setEnabled(true);
					if (!TextUtils.isEmpty(errInfo)) {
						Toast.makeText(AnswerMsgActivity.this, errInfo, Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.topic_share:
			mTvIsCollect.setEnabled(false);
			InSchoolBusiness.collectTopic(Integer.valueOf(mTopic.is_collect) == 0, mTopicID, new IReqCallback<Response>() {

				@Override
				public void onSuccess(Response response) {
					mTvIsCollect.setEnabled(true);
					// Example: is_collect "0" with a count of 3 becomes "1" and 4, and the topic
					// text is passed to CommonUtils.share, or "" when the topic has no content.
					// Uncollecting takes 4 back to 3 without sharing.
					if (Integer.valueOf(mTopic.is_collect) == 0) {
						mTopic.is_collect = "1";
						mTopic.collect_count = (Integer.valueOf(mTopic.collect_count) + 1) + "";
						mTvIsCollect.setText(mTopic.collect_count);
						CommonUtils.share(AnswerMsgActivity.this, mTopic.content == null ? "" : mTopic.content.content);
					} else {
						mTopic.is_collect = "0";
						mTopic.collect_count = (Integer.valueOf(mTopic.collect_count) - 1) + "";
						mTvIsCollect.setText(mTopic.collect_count);
					}
				}

				@Override
				public void loading(int progress, boolean isPercent) {
				}

				@Override
				public void onFailed(int errCode, String errInfo) {
					mTvIsCollect.setEnabled(true);
					if (!TextUtils.isEmpty(errInfo)) {
						Toast.makeText(AnswerMsgActivity.this, errInfo, Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

	private void replyTopic() {
		String content = mEtReplyContent.getText().toString().trim();
		// The text is trimmed first, so whitespace-only input also counts as empty and nothing is
		// sent.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(AnswerMsgActivity.this, R.string.reply_content_null, Toast.LENGTH_SHORT).show();
			return;
		}
		// The progress indicator is hidden in both callbacks below.
		ProgressUtil.show(this, "");
		InSchoolBusiness.replyTopic(mTopicID, content, new IReqCallback<Response>() {

			@Override
			public void onSuccess(Response response) {
				ProgressUtil.hide();
				CommonUtils.hideIMM(AnswerMsgActivity.this);
				mEtReplyContent.setText("");
				// Reloads the whole reply list rather than appending, so the new reply appears in
				// the order the list request returns.
				getTopicReplyList();
			}

			@Override
			public void loading(int progress, boolean isPercent) {
			}

			@Override
			public void onFailed(int errCode, String errInfo) {
				ProgressUtil.hide();
				if (!TextUtils.isEmpty(errInfo)) {
					Toast.makeText(AnswerMsgActivity.this, errInfo, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void getTopicReplyList() {
		GetRepliesRequest request = new GetRepliesRequest();
		request.topic_id = mTopicID;
		new Worker().excute(request, new IReqCallback<GetRepliesResponse>() {

			@Override
			public void loading(int progress, boolean isPercent) {
			}

			// Errors are ignored here, and the list keeps its current rows.
			@Override
			public void onFailed(int errCode, String errInfo) {
			}

			@Override
			public void onSuccess(GetRepliesResponse response) {
				// setData replaces the adapter's contents, so response.list must not be null.
				updateTopicReplyViews(response.list);

			}
		});
	}

	private void updateTopicViews(Topic bean) {
		mTopic = bean;
		// is_praise and is_collect must parse as integers, or Integer.valueOf throws
		// NumberFormatException.
		mIsLike = Integer.valueOf(bean.is_praise);
		mIsCollect = Integer.valueOf(bean.is_collect);
		// The like and collect handlers may run only now that mTopic is set.
		mTvIsLike.setEnabled(true);
		mTvIsCollect.setEnabled(true);
		mTopicView.txtComments.setText(bean.reply_count);
		mTopicView.txtShare.setText(bean.collect_count);
		mTopicView.txtLike.setText(bean.praise_count);
		// bean.user must not be null: its nick name and head picture fill the header.
		mTopicView.txtName.setText(bean.user.nick_name);
		mTopicView.TxtFrom.setText(bean.topic_pubtime + " " + bean.topic_category);
		// A topic without content shows empty text instead of failing.
		mTopicView.TxtContent.setText(bean.content == null ? "" : bean.content.content);
		mTopicView.gvImages.setAdapter(new SchoolMsgsPicAdapter(this, bean.images));
		Glide.with(this).load(bean.user.head_pic).into(mTopicView.headIcon);
	}

	private void getTopicDetail() {
		GetTopicRequest request = new GetTopicRequest();
		request.topic_id = mTopicID;
		request.user_id = mUserID;
		new Worker().excute(request, new IReqCallback<GetTopicResponse>() {

			@Override
			public void loading(int progress, boolean isPercent) {
			}

			// A failure is silent: the header stays empty and the like and collect views stay
			// disabled.
			@Override
			public void onFailed(int errCode, String errInfo) {
			}

			@Override
			public void onSuccess(GetTopicResponse response) {
				updateTopicViews(response.topic);
				// Replies are requested only after the topic itself has loaded.
				getTopicReplyList();
			}
		});
	}

	private void updateTopicReplyViews(List<Comment> list) {
		mAdapter.setData(list);

	}

}
