/*
 * Shows the registration agreement. On creation it sets the title and back button, then fetches
 * the agreement article through LoginBusiness and puts its text into the content view. A progress
 * dialog covers the request and is hidden on success or failure. A failure with a message shows
 * that message as a toast and leaves the content empty.
 */
package com.cyromex.college.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.IResponse;
import com.cyromex.college.net.request.GetSystemArticleRequest;
import com.cyromex.college.net.response.SystemArticleResponse;
import com.cyromex.college.util.ProgressUtil;

public class RegisterAgreementActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_agreement);
		
		initTitle();
		initData();
	}
	
	private void initTitle(){
		TextView text = (TextView)findViewById(R.id.title);
		text.setText(R.string.register_agreement);
		View left = findViewById(R.id.left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
	}
	
	private void initData(){
		ProgressUtil.show(this, "");
		LoginBusiness.getSystemArticle(GetSystemArticleRequest.AGREEMENT, new IReqCallback<IResponse>() {
			@Override
			public void onSuccess(IResponse data) {
				ProgressUtil.hide();
				// The cast assumes this request yields a SystemArticleResponse; its content goes
				// straight into the view.
				setData(((SystemArticleResponse)data).mContent);
			}

			@Override
			public void loading(int loadedBytes, boolean isUpload) {
				
			}
			
			@Override
			public void onFailed(int errCode, String msg) {
				ProgressUtil.hide();
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(RegisterAgreementActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void setData(String data){
		((TextView)findViewById(R.id.agreement_content)).setText(data);
	}

	@Override
	public void onClick(View v) {
		Intent toIntent = null;
		// Only the back button is handled; it closes the screen without setting a result, so
		// RegisterActivity stays open.
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
		if(toIntent != null){
			startActivity(toIntent);
		}
	}
}
