/*
 * Maps each request class to a new, empty response object of the type that will parse its reply.
 * Worker.excute calls this through IRequest.getResponse before sending, and on a successful reply
 * passes the raw JSON to that object's create method, so the class chosen here decides what the
 * caller's callback receives. Each call makes a fresh instance, so two requests of the same type
 * never share response state.
 */
package com.cyromex.college.net;

import com.cyromex.college.net.request.AddFeedbackRequest;
import com.cyromex.college.net.request.AddUploadImageRequest;
import com.cyromex.college.net.request.CollectTopicRequest;
import com.cyromex.college.net.request.FindPwdRequest;
import com.cyromex.college.net.request.GetAdvertRequest;
import com.cyromex.college.net.request.GetCityInfoRequest;
import com.cyromex.college.net.request.GetMsgsRequest;
import com.cyromex.college.net.request.GetProfessionRequest;
import com.cyromex.college.net.request.GetRepliesRequest;
import com.cyromex.college.net.request.GetSchoolFromIdRequest;
import com.cyromex.college.net.request.GetSchoolRequest;
import com.cyromex.college.net.request.GetSystemArticleRequest;
import com.cyromex.college.net.request.GetTopicListRequest;
import com.cyromex.college.net.request.GetTopicRequest;
import com.cyromex.college.net.request.GetUserInfoRequest;
import com.cyromex.college.net.request.GetVerifyCodeRequest;
import com.cyromex.college.net.request.InvateRequest;
import com.cyromex.college.net.request.LoginRequest;
import com.cyromex.college.net.request.ModifyPwdRequest;
import com.cyromex.college.net.request.ModifyUserInfoRequest;
import com.cyromex.college.net.request.PraiseTopicRequest;
import com.cyromex.college.net.request.PublishTopicRequest;
import com.cyromex.college.net.request.RegisterRequest;
import com.cyromex.college.net.request.ReplyTopicRequest;
import com.cyromex.college.net.request.UploadHeadRequest;
import com.cyromex.college.net.request.getInSchoolSectionRequest;
import com.cyromex.college.net.response.AddUploadImageResponse;
import com.cyromex.college.net.response.AdvertResponse;
import com.cyromex.college.net.response.CommonResponse;
import com.cyromex.college.net.response.GetCityInfoResponse;
import com.cyromex.college.net.response.GetRepliesResponse;
import com.cyromex.college.net.response.GetSchoolFromIdResponse;
import com.cyromex.college.net.response.GetSchoolsResponse;
import com.cyromex.college.net.response.GetTopicListResponse;
import com.cyromex.college.net.response.GetTopicResponse;
import com.cyromex.college.net.response.InSchoolSectionResponse;
import com.cyromex.college.net.response.InvateResponse;
import com.cyromex.college.net.response.LoginResponse;
import com.cyromex.college.net.response.MyMsgsResponse;
import com.cyromex.college.net.response.PublishTopicResponse;
import com.cyromex.college.net.response.SystemArticleResponse;
import com.cyromex.college.net.response.UploadHeadResponse;

public class ResponseFactory {
// 直接生成响应主体
public static IResponse createResponse(IRequest req) {
	// Stays null when no branch matches; Worker.excute calls create on this object when the server
	// reports success, so every request class sent through it needs a branch here.
	IResponse rep = null;
	// Tested with instanceof in order, so the first matching branch wins and a subclass of a
	// listed request gets its parent's response unless it is listed earlier.
	if (req instanceof GetCityInfoRequest) {
		rep = new GetCityInfoResponse();
	} else if (req instanceof RegisterRequest) {
		// CommonResponse serves several unrelated requests, here and below for verify code,
		// password reset, user info change, topic praise, collect and reply, feedback and password
		// change.
		rep = new CommonResponse();
	} else if (req instanceof GetVerifyCodeRequest) {
		rep = new CommonResponse();
	} else if (req instanceof FindPwdRequest) {
		rep = new CommonResponse();
	} else if (req instanceof LoginRequest) {
		rep = new LoginResponse();
	} else if (req instanceof GetSystemArticleRequest) {
		// AboutUsActivity casts its result to SystemArticleResponse, which depends on this branch.
		rep = new SystemArticleResponse();
	} else if (req instanceof PublishTopicRequest) {
		rep = new PublishTopicResponse();
	} else if (req instanceof GetTopicRequest) {
		rep = new GetTopicResponse();
	} else if (req instanceof GetRepliesRequest) {
		rep = new GetRepliesResponse();
	} else if (req instanceof ModifyUserInfoRequest) {
		rep = new CommonResponse();
	} else if (req instanceof InvateRequest) {
		rep = new InvateResponse();
	} else if (req instanceof GetAdvertRequest) {
		rep = new AdvertResponse();
	} else if (req instanceof getInSchoolSectionRequest) {
		rep = new InSchoolSectionResponse();
	} else if (req instanceof GetSchoolFromIdRequest) {
		rep = new GetSchoolFromIdResponse();
	} else if (req instanceof UploadHeadRequest) {
		rep = new UploadHeadResponse();
	} else if (req instanceof GetSchoolRequest) {
		// GetSchoolRequest and GetProfessionRequest share GetSchoolsResponse, so both replies are
		// parsed by the same class.
		rep = new GetSchoolsResponse();
	} else if (req instanceof GetProfessionRequest) {
		rep = new GetSchoolsResponse();
	} else if (req instanceof GetUserInfoRequest) {
		// GetUserInfoRequest reuses LoginResponse, the same type a login reply is parsed into.
		rep = new LoginResponse();
	} else if (req instanceof GetTopicListRequest) {
		rep = new GetTopicListResponse();
	} else if (req instanceof PraiseTopicRequest) {
		rep = new CommonResponse();
	} else if (req instanceof CollectTopicRequest) {
		rep = new CommonResponse();
	} else if (req instanceof ReplyTopicRequest) {
		rep = new CommonResponse();
	} else if (req instanceof AddFeedbackRequest) {
		rep = new CommonResponse();
	} else if (req instanceof AddUploadImageRequest) {
		rep = new AddUploadImageResponse();
	} else if (req instanceof GetMsgsRequest) {
		rep = new MyMsgsResponse();
	} else if (req instanceof ModifyPwdRequest) {
		rep = new CommonResponse();
	} 
	
	return rep;
}
}
