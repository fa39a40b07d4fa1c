/*
 * Second step of registration, password recovery and password change: the user enters the SMS code
 * and a new password. The flow type from the intent chooses which LoginBusiness call receives
 * them. A Handler drives a 60-second countdown on the resend button. The countdown starts on
 * creation because the previous screen has just sent a code, and it restarts after each successful
 * resend. Success sets RESULT_OK and finishes, which lets the calling RegisterActivity close as
 * well. Failures only show the returned message.
 */
package com.cyromex.college.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.IResponse;
import com.cyromex.college.util.ProgressUtil;

public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener{

	public static final String PHONE = "phone";
	/**
	 * Serves both as the countdown length in seconds and as the message id that the Handler posts
	 * and removes.
	 */
	private final int COUNT_DOWN_TOTAL = 60;
	private EditText mEtVerifyCode;
	private EditText mEtPassword;
	private Button mBtnGetVerify;
	
	private String mPhoneNum;
	/**
	 * Starts at 60 and is set back to 60 when a countdown ends, so each resend counts from the
	 * top.
	 */
	private int mCurrentCount = COUNT_DOWN_TOTAL;
	private int mCurRegisterType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_code);
		
		// Decides the title and which request goNext sends; the default 0 matches none of
		// RegisterActivity's type constants.
		mCurRegisterType = getIntent().getIntExtra(RegisterActivity.REGISTER_TYPE, 0);
		mPhoneNum = getIntent().getStringExtra(PHONE);
		
		initTitle();
		initView();
	}
	
	private void initTitle(){
		// Only registration gets the verify-code title; recovery and change both show the
		// set-password title.
		if(mCurRegisterType == RegisterActivity.TYPE_REGISTER){
			TextView tv = (TextView) findViewById(R.id.title);
			tv.setText(R.string.verify_code);
		}else{
			TextView tv = (TextView) findViewById(R.id.title);
			tv.setText(R.string.set_password);
		}
		View left = findViewById(R.id.left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		
	}
	
	private void initView(){
		findViewById(R.id.go_next).setOnClickListener(this);
		
		mEtVerifyCode = (EditText)findViewById(R.id.verify_code);
		mEtPassword = (EditText) findViewById(R.id.password);
		mBtnGetVerify = (Button) findViewById(R.id.get_verify_code);
		mBtnGetVerify.setOnClickListener(this);
		// The button starts disabled because a code was just sent, and only the end of the
		// countdown enables it.
		mBtnGetVerify.setEnabled(false);
		// mHandler is a field initializer, so it already exists when onCreate reaches this call.
		mHandler.sendEmptyMessage(COUNT_DOWN_TOTAL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_next:
			goNext();
			break;
		case R.id.left:
			finish();
			break;
		case R.id.get_verify_code:
			getVerifyCode();
			break;
		default:
			break;
		}
	}
	
	private void getVerifyCode(){
		ProgressUtil.show(this, "");
		LoginBusiness.getVerifyCode(mPhoneNum, new IReqCallback<IResponse>() {
			@Override
			public void onSuccess(IResponse data) {
				ProgressUtil.hide();
				// The countdown restarts only when the resend succeeds; on failure the button
				// stays enabled for another try.
				mBtnGetVerify.setEnabled(false);
				mHandler.sendEmptyMessage(COUNT_DOWN_TOTAL);
			}

			@Override
			public void loading(int loadedBytes, boolean isUpload) {
				
			}
			
			@Override
			public void onFailed(int errCode, String msg) {
				ProgressUtil.hide();
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(VerifyCodeActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void goNext(){
		// Code and password are passed as typed, and the phone comes from the intent extra.
		String verifyCode = mEtVerifyCode.getText().toString();
		String password = mEtPassword.getText().toString();
		ProgressUtil.show(this, "");
		if(mCurRegisterType == RegisterActivity.TYPE_REGISTER){
			LoginBusiness.register(mPhoneNum, password, verifyCode,new IReqCallback<IResponse>() {
				@Override
				public void onSuccess(IResponse data) {
					ProgressUtil.hide();
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void loading(int loadedBytes, boolean isUpload) {
					
				}
				
				@Override
				public void onFailed(int errCode, String msg) {
					ProgressUtil.hide();
					if (!TextUtils.isEmpty(msg)) {
						Toast.makeText(VerifyCodeActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else if(mCurRegisterType  == RegisterActivity.TYPE_FORGET_PASSWORD){
			LoginBusiness.findPwd(mPhoneNum, password,verifyCode, new IReqCallback<IResponse>() {
				@Override
				public void onSuccess(IResponse data) {
					ProgressUtil.hide();
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void loading(int loadedBytes, boolean isUpload) {
					
				}
				
				@Override
				public void onFailed(int errCode, String msg) {
					ProgressUtil.hide();
					if (!TextUtils.isEmpty(msg)) {
						Toast.makeText(VerifyCodeActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else if(mCurRegisterType == RegisterActivity.TYPE_MODIFY_PASSWORD){
			// No phone is sent here, because modifyPwd identifies the user by the stored user id.
			LoginBusiness.modifyPwd(password,verifyCode,new IReqCallback<IResponse>() {
				@Override
				public void onSuccess(IResponse data) {
					ProgressUtil.hide();
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void loading(int loadedBytes, boolean isUpload) {
					
				}
				
				@Override
				public void onFailed(int errCode, String msg) {
					ProgressUtil.hide();
					if (!TextUtils.isEmpty(msg)) {
						Toast.makeText(VerifyCodeActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		// 离开页面时停止倒计时
		mHandler.removeMessages(COUNT_DOWN_TOTAL);
		super.onDestroy();
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNT_DOWN_TOTAL:
				// Trace: the first message, sent at once, turns 60 into 59. Each later one, a
				// second apart, lowers it by one until the label shows 0 after 59 seconds. The
				// next message, at about 60 seconds, takes the else branch.
				if(mCurrentCount > 0){
					mCurrentCount--;
					mBtnGetVerify.setText(mCurrentCount +"");
					mHandler.sendEmptyMessageDelayed(COUNT_DOWN_TOTAL, 1000);
				}else{
					// Drops any pending tick, restores the full count, and re-enables the button
					// with its original label.
					mHandler.removeMessages(COUNT_DOWN_TOTAL);
					mCurrentCount = COUNT_DOWN_TOTAL;
					mBtnGetVerify.setEnabled(true);
					mBtnGetVerify.setText(R.string.get_verify_code);
				}
				break;

			default:
				break;
			}
		}
	};
}
