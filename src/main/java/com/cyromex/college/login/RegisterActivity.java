/*
 * First step of registration and password recovery: takes a phone number, validates it, requests a
 * verification code, then opens VerifyCodeActivity with the same flow type and phone. The flow
 * type arrives as an intent extra and decides the title and whether the agreement link is shown.
 * Both child screens are started with one request code. A RESULT_OK reply closes this screen too,
 * so a finished registration or reset returns straight to the caller.
 */
package com.cyromex.college.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.IResponse;
import com.cyromex.college.util.OtherUtils;
import com.cyromex.college.util.ProgressUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code shared by the agreement and verification screens; onActivityResult looks only
	 * at this value.
	 */
	private final int FLAG_REGISTER = 2001;
	
	public final static String REGISTER_TYPE = "register_type";
	/**
	 * Values for the REGISTER_TYPE extra; VerifyCodeActivity branches on the same constants.
	 */
	public final static int TYPE_REGISTER = 11;
	public final static int TYPE_FORGET_PASSWORD = 12;
	public final static int TYPE_MODIFY_PASSWORD = 13;
	
	private EditText mEtPhone;
	private int mCurType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		// Becomes 0 when the extra is missing, which matches no type, so initTitle leaves the
		// layout's own title.
		mCurType = getIntent().getIntExtra(REGISTER_TYPE, 0);
		
		initTitle();
		initView();
	}
	
	private void initTitle(){
		if(mCurType == TYPE_REGISTER){
			TextView tv = (TextView) findViewById(R.id.title);
			tv.setText(R.string.register);
		}else if(mCurType == TYPE_FORGET_PASSWORD){
			TextView tv = (TextView) findViewById(R.id.title);
			tv.setText(R.string.login_find_pwd);
			// The agreement link belongs to new accounts only, so password recovery hides it.
			findViewById(R.id.register_tip).setVisibility(View.GONE);
		}
		
		View left = findViewById(R.id.left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
	}
	
	private void initView(){
		findViewById(R.id.go_next).setOnClickListener(this);
		findViewById(R.id.register_tip).setOnClickListener(this);
		mEtPhone = (EditText)findViewById(R.id.phone);
	}

	@Override
	public void onClick(View v) {
		Intent toIntent = null;
		switch (v.getId()) {
		case R.id.go_next:
			goNext();
			break;
		case R.id.register_tip:
			toIntent = new Intent(this, RegisterAgreementActivity.class);
			break;
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
		if(toIntent != null){
			startActivityForResult(toIntent,FLAG_REGISTER);
		}
	}
	private void goNext(){
		final String phone = mEtPhone.getText().toString().trim();
		// An invalid number only gives a toast and sends no request.
		if(OtherUtils.checkPhoneNum(phone)){
			ProgressUtil.show(this, "");
			LoginBusiness.getVerifyCode(phone, new IReqCallback<IResponse>() {
				@Override
				public void onSuccess(IResponse data) {
					ProgressUtil.hide();
					// VerifyCodeActivity starts its resend countdown on creation, which matches
					// the code just sent here.
					Intent intent = new Intent(RegisterActivity.this, VerifyCodeActivity.class);
					intent.putExtra(REGISTER_TYPE, mCurType);
					intent.putExtra(VerifyCodeActivity.PHONE, phone);
					startActivityForResult(intent,FLAG_REGISTER);
				}

				@Override
				public void loading(int loadedBytes, boolean isUpload) {
					
				}
				
				@Override
				public void onFailed(int errCode, String msg) {
					ProgressUtil.hide();
					if (!TextUtils.isEmpty(msg)) {
						Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			Toast.makeText(this, R.string.phone_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == FLAG_REGISTER){
			if(resultCode == RESULT_OK){
				// The agreement screen never sets a result, so returning from it leaves this
				// screen open; only a successful verification step closes it.
				finish();
			}
		}
	}
	
}
