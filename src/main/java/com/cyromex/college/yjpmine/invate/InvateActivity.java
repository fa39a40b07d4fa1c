/*
 * Invites a friend by phone. The button sends an InvateRequest with the stored user_id and the
 * typed number through Worker, and the reply's data text is shown in the result view and toasted.
 * A progress dialog covers the request and is hidden on both success and failure, and the back
 * control in the title bar just finishes.
 */
package com.cyromex.college.yjpmine.invate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.InvateRequest;
import com.cyromex.college.net.response.InvateResponse;
import com.cyromex.college.util.ProgressUtil;
import com.cyromex.college.util.ShareData;

/**
 * 邀请好友：输入好友手机号发送邀请，显示服务器返回的内容
 */
public class InvateActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEtPhone;
	private TextView mTvResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invate);
		initTitle();
		initView();
	}

	private void initTitle() {
		((TextView) findViewById(R.id.title)).setText(R.string.invate_friends);
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.left).setOnClickListener(this);
	}

	private void initView() {
		mEtPhone = (EditText) findViewById(R.id.phone);
		mTvResult = (TextView) findViewById(R.id.verify_code);
		findViewById(R.id.btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.btn:
			invate();
			break;
		default:
			break;
		}
	}

	private void invate() {
		InvateRequest req = new InvateRequest();
		// Read straight from ShareData rather than CollegeApp.getUserID, so only the saved value
		// is used.
		req.user_id = ShareData.getShareStringData("user_id");
		// Only surrounding spaces are removed; otherwise the text is sent as typed.
		req.phone = mEtPhone.getText().toString().trim();
		ProgressUtil.show(this, "");
		Worker.getInstance().excute(req, new IReqCallback<InvateResponse>() {

			@Override
			public void onSuccess(InvateResponse response) {
				ProgressUtil.hide();
				// data是服务器返回的邀请内容（邀请码）
				mTvResult.setText(response.data);
				// The result view is always updated, but the toast appears only when data is
				// non-empty.
				if (!TextUtils.isEmpty(response.data)) {
					Toast.makeText(InvateActivity.this, response.data,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				ProgressUtil.hide();
				// A failure with no message hides the dialog without any toast.
				if (!TextUtils.isEmpty(errMsg)) {
					Toast.makeText(InvateActivity.this, errMsg,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void loading(int current, boolean isUpload) {

			}
		});
	}
}
