/*
 * Lets the user compose a topic. Tapping the grid's final add cell opens RootChooseActivity, whose
 * returned paths are appended to mPaths up to five, and PicAdapter redraws from that list. Sending
 * requires non-empty content: with no pictures it publishes at once, otherwise
 * NetHelper.uploadImages runs first and its returned URLs become the topic's image_url. mPaths is
 * the one shared list; the grid, the add-cell test and the upload all read it, so its order is the
 * order in which pictures are shown and handed to the upload.
 */
package com.cyromex.college;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.helper.NetHelper;
import com.cyromex.college.net.request.PublishTopicRequest;
import com.cyromex.college.net.response.AddUploadImageResponse;
import com.cyromex.college.net.response.PublishTopicResponse;
import com.cyromex.college.pics.RootChooseActivity;
import com.cyromex.college.util.ProgressUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 发表帖子：标题、内容和最多五张图片。以"category_id"打开，发表成功后返回RESULT_OK。
 */
public class PublishMessageActivity extends BaseActivity implements View.OnClickListener {

	/** 最多五张图片，与NetHelper.uploadImages一致 */
	private static final int MAX_PIC_COUNT = 5;

	/**
	 * Request code that matches RootChooseActivity's result in onActivityResult.
	 */
	private static final int REQ_CHOOSE_PIC = 1201;

	private EditText mEtTitle;
	private EditText mEtContent;
	private GridView mGvPics;
	private PicAdapter mAdapter;
	/** 已选图片的本地路径 */
	private List<String> mPaths = new ArrayList<>();
	/**
	 * Read once from the intent extra; it is null if the opener did not supply it, and it is sent
	 * as it is.
	 */
	private String mCategoryID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message);
		mCategoryID = getIntent().getStringExtra("category_id");
		initTitle();
		initView();
	}

	private void initTitle() {
		((TextView) findViewById(R.id.title)).setText(R.string.title_send);
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.left).setOnClickListener(this);
		// 标题栏右侧文字作为发送按钮
		findViewById(R.id.right_text).setVisibility(View.VISIBLE);
		findViewById(R.id.right_text).setOnClickListener(this);
		((TextView) findViewById(R.id.right_text)).setText(R.string.send);
	}

	private void initView() {
		mEtTitle = (EditText) findViewById(R.id.publish_message_tag);
		mEtContent = (EditText) findViewById(R.id.publish_message_edt);
		mGvPics = (GridView) findViewById(R.id.publish_message_pic);
		mAdapter = new PicAdapter();
		mGvPics.setAdapter(mAdapter);
		mGvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一格是添加图片
				if (position == mPaths.size()) {
					choosePics();
				}
			}
		});
	}

	private void choosePics() {
		// Checked before opening the picker, so the user is told at once when five are already
		// chosen.
		if (mPaths.size() >= MAX_PIC_COUNT) {
			Toast.makeText(this, R.string.over_max_count, Toast.LENGTH_SHORT).show();
			return;
		}
		startActivityForResult(new Intent(this, RootChooseActivity.class), REQ_CHOOSE_PIC);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CHOOSE_PIC && resultCode == RESULT_OK) {
			try {
				// "paths"是选中图片路径组成的JSON数组字符串
				JSONArray array = new JSONArray(data.getStringExtra(RootChooseActivity.PATHS));
				for (int i = 0; i < array.length(); i++) {
					// 超过五张的部分不添加
					if (mPaths.size() >= MAX_PIC_COUNT) {
						Toast.makeText(this, R.string.over_max_count, Toast.LENGTH_SHORT).show();
						break;
					}
					mPaths.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Refreshed even when parsing failed partway, so any paths added before the error
			// still appear.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right_text:
			send();
			break;
		default:
			break;
		}
	}

	/**
	 * 先上传图片，拿到图片地址后再发表；没有图片时直接发表
	 */
	private void send() {
		// Only the content is required; an empty title is still sent.
		String content = mEtContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.empty_content, Toast.LENGTH_SHORT).show();
			return;
		}
		// Without pictures the upload step is skipped and publish gets an empty URL list.
		if (mPaths.size() == 0) {
			publish(new ArrayList<String>());
			return;
		}
		// This progress dialog is hidden on both outcomes, before publish shows its own.
		ProgressUtil.show(this, R.string.uploading);
		NetHelper.uploadImages(new IReqCallback<AddUploadImageResponse>() {

			@Override
			public void onSuccess(AddUploadImageResponse response) {
				ProgressUtil.hide();
				// The upload's URL list is passed straight through as image_url.
				publish(response.mUrls);
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				ProgressUtil.hide();
				// On failure nothing is published and the chosen pictures stay, so sending can be
				// tried again.
				if (!TextUtils.isEmpty(errMsg)) {
					Toast.makeText(PublishMessageActivity.this, errMsg,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void loading(int current, boolean isUpload) {

			}
		}, mPaths);
	}

	/**
	 * Title and content are read again here, so edits made during the upload are what get sent.
	 */
	private void publish(List<String> urls) {
		PublishTopicRequest req = new PublishTopicRequest();
		req.user_id = CollegeApp.getInstance().getUserID();
		req.category_id = mCategoryID;
		req.topic_title = mEtTitle.getText().toString().trim();
		req.topic_content = mEtContent.getText().toString().trim();
		req.image_url = urls;
		ProgressUtil.show(this, "");
		Worker.getInstance().excute(req, new IReqCallback<PublishTopicResponse>() {

			@Override
			public void onSuccess(PublishTopicResponse response) {
				ProgressUtil.hide();
				Toast.makeText(PublishMessageActivity.this, R.string.commit_success,
						Toast.LENGTH_SHORT).show();
				// 返回后帖子列表从第一页重新加载
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				ProgressUtil.hide();
				if (!TextUtils.isEmpty(errMsg)) {
					Toast.makeText(PublishMessageActivity.this, errMsg,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void loading(int current, boolean isUpload) {

			}
		});
	}

	/**
	 * 已选图片，最后一格为添加图片
	 */
	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPaths.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Not used by this grid; item clicks go by position against mPaths.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PublishMessageActivity.this).inflate(
						R.layout.layout_publish_msg_pic_item, parent, false);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.publish_msg_pic);
			if (position == mPaths.size()) {
				// 清除Glide在复用的格子上的加载
				Glide.clear(img);
				img.setImageResource(R.drawable.img_add_pic);
			} else {
				// Local files load through Glide, which replaces any earlier request on a recycled
				// cell.
				Glide.with(PublishMessageActivity.this).load(new File(mPaths.get(position)))
						.into(img);
			}
			return convertView;
		}
	}
}
