/*
 * Shows the login screen, tries to resume a stored session, and routes to registration or password
 * recovery. On creation it sets the title and wires the buttons. It then prefills the phone from
 * the stored account. If a user id is stored, it asks for user info and jumps to MainActivity when
 * a cached profile comes back. Pressing login sends the typed phone and password through
 * LoginBusiness. A response that carries a user bean is written to ShareData and the application,
 * then MainActivity starts and this screen closes.
 */
package com.cyromex.college.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyromex.college.CollegeApp;
import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.IResponse;
import com.cyromex.college.net.response.LoginResponse;
import com.cyromex.college.util.ProgressUtil;
import com.cyromex.college.util.ShareData;
import com.cyromex.college.yjpmine.MineBusiness;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private EditText mEtPhone;
    private EditText mEtPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        
        initTitle();
        initView();
        initData();
    }
    
    private void initData(){
    	// Only a previously stored user id triggers the automatic fetch; with none, the screen
    	// just waits for manual input.
    	if(!TextUtils.isEmpty(ShareData.getShareStringData("user_id"))){
    		// The progress dialog shown here is hidden in both callbacks, so either outcome
    		// dismisses it.
    		ProgressUtil.show(this, "");
    		MineBusiness.getUserInfo(new IReqCallback<LoginResponse>() {
				public void onSuccess(LoginResponse data) {
					ProgressUtil.hide();
					// An empty cache string counts as failure: the stored profile is left as it
					// was and the user stays here with a toast.
					if(!TextUtils.isEmpty(data.mUserCache)){
						ShareData.setShareStringData("user_info", data.mUserCache);
						startActivity(new Intent(LoginActivity.this,MainActivity.class));
						finish();
					}else{
						Toast.makeText(LoginActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
					}
				};
				public void onFailed(int errCode, String msg) {
					ProgressUtil.hide();
					// A failure without a message stays silent apart from hiding the progress
					// dialog.
					if (!TextUtils.isEmpty(msg)) {
						Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void loading(int loadedBytes, boolean isUpload) {
					
				}
			});
    	}
    }

    private void initTitle(){
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(R.string.login);
    }
    
    private void initView(){
        findViewById(R.id.login_forget_password).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        
        mEtPhone = (EditText)findViewById(R.id.phone);
        mEtPassword = (EditText)findViewById(R.id.password);
        
        // Prefills the phone field with the account saved by the last successful login in
        // loginSuccess.
        if(!TextUtils.isEmpty(ShareData.getShareStringData("user_account"))){
        	mEtPhone.setText(ShareData.getShareStringData("user_account"));
        }
    }
    
    private void login(){
        // Both inputs are sent exactly as typed, with no trimming or local checks, so any
        // rejection comes back through onFailed.
        String phone = mEtPhone.getText().toString();
        String password = mEtPassword.getText().toString();
        ProgressUtil.show(this, "");
        LoginBusiness.login(phone, password, new IReqCallback<IResponse>() {

			@Override
			public void onSuccess(IResponse data) {
				ProgressUtil.hide();
				// The cast assumes the login request always yields a LoginResponse.
				loginSuccess((LoginResponse)data);
			}

			@Override
			public void loading(int loadedBytes, boolean isUpload) {
				
			}

			@Override
			public void onFailed(int errCode, String msg) {
				ProgressUtil.hide();
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
    }
    
    private void loginSuccess(LoginResponse data){
    	// A null user bean means no user came back, so nothing is stored and a failure toast is
    	// shown.
    	if(data.mUserBean != null){
    		((CollegeApp)getApplication()).putUserID(data.mUserBean.user_id+"");
    		// The id, turned into a string by concatenation, is what initData checks on the next
    		// launch and what LoginBusiness.modifyPwd later sends.
    		ShareData.setShareStringData("user_id", data.mUserBean.user_id +"");
    		ShareData.setShareStringData("user_info", data.mUserCache);
    		// Saves the account that initView prefills next time.
    		ShareData.setShareStringData("user_account", mEtPhone.getText().toString());
    		// 密码不保存在本地，清掉以前存下的
    		ShareData.setShareStringData("user_pwd", "");
    		// Finishing keeps the login screen out of the back stack once MainActivity opens.
    		startActivity(new Intent(this,MainActivity.class));
    		finish();
    	}else{
    		Toast.makeText(LoginActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
    	}
    }

	@Override
	public void onClick(View v) {
		Intent toIntent = null;
		switch (v.getId()) {
		case R.id.login:
			login();
			break;
		case R.id.login_register:
			toIntent = new Intent(this, RegisterActivity.class);
			// Registration and password recovery share RegisterActivity, and this extra picks
			// which flow and title it shows.
			toIntent.putExtra(RegisterActivity.REGISTER_TYPE, RegisterActivity.TYPE_REGISTER);
			break;
		case R.id.login_forget_password:
			toIntent = new Intent(this, RegisterActivity.class);
			toIntent.putExtra(RegisterActivity.REGISTER_TYPE, RegisterActivity.TYPE_FORGET_PASSWORD);
			break;
		case R.id.left:
			finish();
		default:
			break;
		}
		if(toIntent != null){
			startActivity(toIntent);
		}
	}
}
