/*
 * Builds one request object per account action and passes it, with the caller's callback, to the
 * shared Worker instance. Each method only copies its arguments into request fields and returns at
 * once. It checks nothing, so every result or error reaches the caller through the callback alone.
 */
package com.cyromex.college.login;

import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.FindPwdRequest;
import com.cyromex.college.net.request.GetSystemArticleRequest;
import com.cyromex.college.net.request.GetVerifyCodeRequest;
import com.cyromex.college.net.request.LoginRequest;
import com.cyromex.college.net.request.ModifyPwdRequest;
import com.cyromex.college.net.request.RegisterRequest;
import com.cyromex.college.util.ShareData;

public class LoginBusiness {
	public static void getVerifyCode(String phone,IReqCallback callback){
		GetVerifyCodeRequest request = new GetVerifyCodeRequest();
		request.seedphone = phone;
		Worker.getInstance().excute(request, callback);
	}
	
	public static void register(String phone, String password,String smsCode,IReqCallback callback){
		RegisterRequest request = new RegisterRequest();
		request.username = phone;
		request.password = password;
		// The SMS code goes into the field named sms on this request, while the password requests
		// use smsCode.
		request.sms = smsCode;
		Worker.getInstance().excute(request, callback);
	}
	
	public static void findPwd(String phone,String password,String smsCode,IReqCallback callback){
		FindPwdRequest request = new FindPwdRequest();
		request.username = phone;
		request.password = password;
		request.smsCode = smsCode;
		Worker.getInstance().excute(request, callback);
	}
	
	public static void modifyPwd(String password,String smsCode,IReqCallback callback){
		ModifyPwdRequest request = new ModifyPwdRequest();
		// The user id is read from ShareData, where LoginActivity stores it after a successful
		// login, so this call depends on a prior login.
		request.userid = ShareData.getShareStringData("user_id");
		request.password = password;
		request.smsCode = smsCode;
		Worker.getInstance().excute(request, callback);
	}
	
	public static void login(String phone,String password,IReqCallback callback){
		LoginRequest request = new LoginRequest();
		request.username = phone;
		request.password = password;
		Worker.getInstance().excute(request, callback);
	}
	
	public static void getSystemArticle(int articleId,IReqCallback callback){
		GetSystemArticleRequest request = new GetSystemArticleRequest();
		// The id chooses which system article comes back; RegisterAgreementActivity passes
		// GetSystemArticleRequest.AGREEMENT.
		request.article_id = articleId;
		Worker.getInstance().excute(request, callback);
	}
}
