/*
 * Lists the topics posted under one school, department or specialty category and lets the user
 * page through them, post new ones and drill down a level. The category arrives as a
 * ShowSchoolsBean in the "data" extra and the level as "req". initDatas shows that bean at once,
 * refetches it by id to refresh the header, and loads page one of topics. Pull-down reloads page
 * one and pull-up fetches the next page, with mCurPage shared between the gesture handlers and the
 * response callbacks. Picking a sub-category opens a new instance of this screen one level deeper.
 */
package com.cyromex.college.inschool;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyromex.college.PublishMessageActivity;
import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.bean.ShowSchoolsBean;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.IResponse;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.GetTopicListRequest;
import com.cyromex.college.net.response.GetSchoolFromIdResponse;
import com.cyromex.college.net.response.GetTopicListResponse;
import com.cyromex.college.util.ShareData;
import com.cyromex.college.util.citypicker.SpecicalPickerDialog;

public class SchoolMsgsActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Levels passed in "req". Each picked sub-category opens the next level, so 0 leads to 1 and 1
	 * leads to 2.
	 */
	public static final int REQ_SCHOOL = 0;
	public static final int REQ_DEPARTMENT = 1;
	public static final int REQ_SPECIAL = 2;

	public static final int REQ_PUBLISH = 1001;

	/**
	 * Topics requested per page; a reply shorter than this is taken as the last page.
	 */
	private static final int PAGE_SIZE = 20;

	private PullToRefreshListView mListView;
	SchoolMsgsAdapter mAdapter;
	View mHeadView;
	TextView mTxtHeaderTip;

	TextView mTxtSchoolName, mTxtSchoolDetail;

	String mCurrentID,mCurrentName;
	SpecicalPickerDialog mDialog;

	ShowSchoolsBean mShowSchoolsBean;

	private int mReq;
	/**
	 * One-based page of the latest topic request. It is reset to 1 for a fresh load and raised by
	 * one for each pull-up.
	 */
	private int mCurPage = 1;
	
	ImageView mIvIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inschool_msgs);
		initTitle();
		// initTitle must run first because it inflates mHeadView, which initView attaches to the
		// list before the adapter is set.
		initView();
		initDatas();
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.list);
		mAdapter = new SchoolMsgsAdapter(this, mListView);
		mListView.getRefreshableView().addHeaderView(mHeadView);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		findViewById(R.id.inschool_msgs_publish).setOnClickListener(this);

		mTxtSchoolName = (TextView) findViewById(R.id.school_name);
		mTxtSchoolDetail = (TextView) findViewById(R.id.school_introduce);

		mDialog = new SpecicalPickerDialog(this);
	}

	private void initTitle() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.left).setOnClickListener(this);

		mHeadView = LayoutInflater.from(this).inflate(
				R.layout.layout_inschool_msg_head, null);
		mTxtHeaderTip = (TextView) mHeadView.findViewById(R.id.head_view_tip);
		// A missing "req" defaults to REQ_SCHOOL.
		mReq = getIntent().getIntExtra("req", REQ_SCHOOL);
		// Only the school and department levels get a tappable tip and detail row. At any other
		// level the tip is hidden, matching onClick, whose picker handles only these two levels.
		if (mReq == REQ_SCHOOL) {
			mTxtHeaderTip.setText(R.string.go_college_send_msgs);

			mHeadView.findViewById(R.id.head_view_tip).setOnClickListener(this);
			mHeadView.findViewById(R.id.head_view_detail).setOnClickListener(
					this);
		} else if (mReq == REQ_DEPARTMENT) {
			mTxtHeaderTip.setText(R.string.go_special_send_msgs);
			mHeadView.findViewById(R.id.head_view_tip).setOnClickListener(this);
			mHeadView.findViewById(R.id.head_view_detail).setOnClickListener(
					this);
		} else {// 所有消息
			mTxtHeaderTip.setVisibility(View.GONE);
		}
		
		mIvIcon = (ImageView) mHeadView.findViewById(R.id.head_view_icon);
	}

	private void initDatas() {
		mShowSchoolsBean = (ShowSchoolsBean) getIntent().getSerializableExtra(
				"data");
		// setBaseData runs before getSchoolData because it fills mCurrentID, which the lookup
		// parses as an int.
		setBaseData();
		getSchoolData();
		getTopicList();
	}

	private void getSchoolData() {
		InSchoolBusiness.getSchoolFromId(Integer.valueOf(mCurrentID),
				new IReqCallback<IResponse>() {

					@Override
					public void onSuccess(IResponse response) {
						mShowSchoolsBean = ((GetSchoolFromIdResponse) response).mBean;
						setBaseData();
					}

					@Override
					public void loading(int percent, boolean isUpload) {

					}

					@Override
					public void onFailed(int errCode, String errMsg) {
						if (!TextUtils.isEmpty(errMsg)) {
							Toast.makeText(SchoolMsgsActivity.this, errMsg,
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	private void setBaseData() {
		// These values are kept so that the picker and the adapter's getCurrentName read the same
		// values the header shows.
		mCurrentID = mShowSchoolsBean.category_id;
		mCurrentName = mShowSchoolsBean.getName();
		mTxtSchoolName.setText(mCurrentName);
		((TextView) findViewById(R.id.title)).setText(mCurrentName);
		mTxtSchoolDetail.setText(mShowSchoolsBean.getDesc());
		Glide.with(this).load(mShowSchoolsBean.getImageUrl()).into(mIvIcon);
	}

	void getTopicList() {
		GetTopicListRequest req = new GetTopicListRequest();
		req.category_id = mShowSchoolsBean.category_id;
		req.pagesize = PAGE_SIZE + "";
		req.page = mCurPage + "";
		req.user_id = ShareData.getShareStringData("user_id");
		Worker.getInstance().excute(req, new IReqCallback<IResponse>() {

			@Override
			public void onSuccess(IResponse response) {
				GetTopicListResponse rep = (GetTopicListResponse) response;
				// Ends the refresh indicator before any other update. A full page of 20 topics
				// keeps both directions, while a page of 13 switches to pull-down only, so no
				// further page is requested.
				mListView.onRefreshComplete();
				/***
				 * 设置加载格式
				 */
				if (rep.list.size() < PAGE_SIZE) {
					mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				} else {
					mListView.setMode(PullToRefreshBase.Mode.BOTH);
				}

				// Page 1 replaces the adapter's list; later pages append to it.
				if (mCurPage == 1) {
					mAdapter.setDatas(rep.list);
				} else {
					mAdapter.addDatas(rep.list);
				}
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				mListView.onRefreshComplete();
				// 加载更多失败时还原页码
				if (mCurPage > 1) {
					mCurPage--;
				}
				if (!TextUtils.isEmpty(errMsg)) {
					Toast.makeText(SchoolMsgsActivity.this, errMsg,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void loading(int percent, boolean isUpload) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;

		case R.id.inschool_msgs_publish:
			Intent intent = new Intent(this, PublishMessageActivity.class);
			// The new message is posted to this category, and the result comes back in
			// onActivityResult under REQ_PUBLISH.
			intent.putExtra("category_id", mShowSchoolsBean.category_id);
			startActivityForResult(intent, REQ_PUBLISH);
			break;

		case R.id.head_view_tip:
			// The picker is offered only once a current id is known, and only at the school and
			// department levels. At the specialty level the tap does nothing.
			if (mCurrentID != null) {
				if (mReq == REQ_SCHOOL) { // 专业
					mDialog.showCatePickerDialog(mCurrentID, mCateListener,
							R.string.pick_departmen);
				} else if (mReq == REQ_DEPARTMENT) {// 方向
					mDialog.showCatePickerDialog(mCurrentID, mCateListener,
							R.string.pick_special);
				}
			}
			break;
		case R.id.head_view_detail:
			// category_id is a String in the bean and is parsed to the int that
			// ProfessionDetailActivity expects; a non-numeric id throws NumberFormatException.
			startActivity(new Intent(this, ProfessionDetailActivity.class)
					.putExtra(ProfessionDetailActivity.PROFESSION_ID,
							Integer.valueOf(mShowSchoolsBean.category_id)));
			break;

		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mCurPage = 1;
		getTopicList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is raised before the request. If the request fails, onFailed lowers it again,
		// so the next pull-up asks for the same page.
		mCurPage++;
		getTopicList();
	}

	public String getCurrentName() {
		return mCurrentName;
	}

	private SpecicalPickerDialog.CateListener mCateListener = new SpecicalPickerDialog.CateListener() {

		@Override
		public void onCatePicked(ShowSchoolsBean bean) {
			Intent i = new Intent(SchoolMsgsActivity.this,
					SchoolMsgsActivity.class);
			i.putExtra("data", bean);
			// The child screen opens one level deeper: from a school (0) it becomes a department
			// list (1), and from a department it becomes a specialty list (2).
			i.putExtra("req", mReq + 1);
			startActivity(i);
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// After a successful post the whole screen reloads from page 1. It re-reads the intent
		// bean and refetches both the header and the topics.
		if (requestCode == REQ_PUBLISH && resultCode == RESULT_OK) {
			mCurPage = 1;
			initDatas();
		}
	}

}
