/*
 * Static helpers: one parses a JSON user string into a LoginUserBean with Gson, the other sends an
 * advert request for a category through the Worker singleton.
 */
package com.cyromex.college.main;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyromex.college.bean.LoginUserBean;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.GetAdvertRequest;

public class MainBusiness {

	/**
	 * If parsing throws, the stack trace is printed and a new empty LoginUserBean is returned.
	 */
	public static LoginUserBean parseUserBean(String str) {
		LoginUserBean result = new LoginUserBean();
		try {
			Gson gs = new Gson();
			result = gs.fromJson(str, new TypeToken<LoginUserBean>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void getAdvert(int categoryId, final IReqCallback callback) {
		GetAdvertRequest req = new GetAdvertRequest();
		req.category_id = categoryId;
		// Worker runs the request and reports the result to the given callback.
		Worker.getInstance().excute(req, callback);
	}
}
