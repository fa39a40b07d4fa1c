/*
 * Lets the user submit feedback text: the title bar gets a back button and a right-hand commit
 * button, both handled by onClick. Committing trims the input and, if anything remains, sends it
 * through MineBusiness.addFeedback while a progress indicator shows; success closes the screen,
 * and failure keeps it open and toasts the server message.
 */
package com.cyromex.college.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.response.Response;
import com.cyromex.college.util.ProgressUtil;
import com.cyromex.college.util.ResourceUtil;
import com.cyromex.college.yjpmine.MineBusiness;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

private EditText mEtContent;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_feedback);
	initTitle();
	initView();
}

private void initView() {
	mEtContent = (EditText) findViewById(R.id.feedback_edit);
}

private void initTitle() {
	((TextView) findViewById(R.id.title))
			.setText(R.string.system_setting_feedback);
	findViewById(R.id.left).setVisibility(View.VISIBLE);
	findViewById(R.id.left).setOnClickListener(this);
	findViewById(R.id.right_text).setVisibility(View.VISIBLE);
	findViewById(R.id.right_text).setOnClickListener(this);
	((TextView) findViewById(R.id.right_text)).setText(ResourceUtil
			.getString(R.string.commit));
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.left:
		finish();
		break;
	case R.id.right_text:
		commit();
		break;
	default:
		break;
	}
}

private void commit() {
	String content = mEtContent.getText().toString().trim();
	// Blank or whitespace-only input is dropped silently: no request is sent, no indicator appears
	// and no message is shown.
	if (!TextUtils.isEmpty(content)) {
		ProgressUtil.show(this, "");
		MineBusiness.addFeedback(content, new IReqCallback<Response>() {

			@Override
			public void onSuccess(Response response) {
				ProgressUtil.hide();
				finish();
			}

			@Override
			public void loading(int current, boolean isUpload) {

			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				ProgressUtil.hide();
				// On failure the typed text stays in the field, so the user can tap commit again
				// to retry.
				if (!TextUtils.isEmpty(errMsg)) {
					Toast.makeText(FeedbackActivity.this, errMsg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
}
