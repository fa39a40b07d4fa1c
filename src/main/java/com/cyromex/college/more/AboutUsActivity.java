/*
 * Shows the about-us article: on creation it builds the title bar, then shows a progress indicator
 * and asks LoginBusiness for the system article of type ABOUT_US. On success the returned content
 * fills the text view; on failure the indicator is hidden and any non-empty error message is
 * toasted.
 */
package com.cyromex.college.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.login.LoginBusiness;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.IResponse;
import com.cyromex.college.net.request.GetSystemArticleRequest;
import com.cyromex.college.net.response.SystemArticleResponse;
import com.cyromex.college.util.ProgressUtil;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_about_us);
	initTitle();
	initData();
}

private void initData() {
	ProgressUtil.show(this, "");
	LoginBusiness.getSystemArticle(GetSystemArticleRequest.ABOUT_US, new IReqCallback<IResponse>() {

		@Override
		public void onSuccess(IResponse response) {
			ProgressUtil.hide();
			// The cast holds because ResponseFactory maps GetSystemArticleRequest to
			// SystemArticleResponse.
			setData(((SystemArticleResponse) response).mContent);
		}

		@Override
		public void loading(int current, boolean isUpload) {
			
		}

		@Override
		public void onFailed(int errCode, String errMsg) {
			ProgressUtil.hide();
			// An empty message only hides the indicator, leaving the content view unchanged with
			// no notice to the user.
			if (!TextUtils.isEmpty(errMsg)) {
				Toast.makeText(AboutUsActivity.this, errMsg, Toast.LENGTH_SHORT).show();
			}
		}
	});
}
private void setData(String content){
	((TextView)findViewById(R.id.about_us_content)).setText(content);
}
private void initTitle() {
	((TextView) findViewById(R.id.title))
			.setText(R.string.system_setting_about_us);
	findViewById(R.id.left).setVisibility(View.VISIBLE);
	findViewById(R.id.left).setOnClickListener(this);
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.left:
		finish();
		break;

	default:
		break;
	}
}

}
