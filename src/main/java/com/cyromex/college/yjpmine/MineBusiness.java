/*
 * Static helpers that build the user-related network requests and pass them to the shared Worker
 * together with the caller's callback. Each user-specific request except the head upload reads the
 * current user id from ShareData under "user_id" at call time, so these calls depend on that value
 * having been stored beforehand. modifySchoolAllInfo wraps modifyUserInfo with a progress dialog
 * and toasts, and reports success through an optional listener.
 */
package com.cyromex.college.yjpmine;

import android.content.Context;
import android.widget.Toast;

import com.cyromex.college.R;
import com.cyromex.college.bean.ShowSchoolsBean;
import com.cyromex.college.mine.OnModifySuccess;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.AddFeedbackRequest;
import com.cyromex.college.net.request.GetMsgsRequest;
import com.cyromex.college.net.request.GetUserInfoRequest;
import com.cyromex.college.net.request.ModifyUserInfoRequest;
import com.cyromex.college.net.request.UploadHeadRequest;
import com.cyromex.college.net.response.Response;
import com.cyromex.college.util.ProgressUtil;
import com.cyromex.college.util.ShareData;

public class MineBusiness {
    /**
     * These are caller-side codes for modifyUserInfo, and each one maps to the field name sent in
     * edittype.
     */
    public static final int TYPE_NICK_NAME = 1001;
    public static final int TYPE_SEX = 1002;
    public static final int TYPE_BIRTHDAY = 1003;
    public static final int TYPE_AREA_ID = 1004;
    public static final int TYPE_SCHOOL_ID = 1005;
    public static final int TYPE_HEAD = 1006;

    public static void modifyUserInfo(int type, String content, IReqCallback callback) {
        ModifyUserInfoRequest request = new ModifyUserInfoRequest();
        // A type outside these six codes leaves edittype unset, and the request is still sent with
        // just the user id and content.
        if (type == TYPE_NICK_NAME) {
            request.edittype = "nickname";
        } else if (type == TYPE_SEX) {
            request.edittype = "sex";
        } else if (type == TYPE_BIRTHDAY) {
            request.edittype = "birthday";
        } else if (type == TYPE_AREA_ID) {
            request.edittype = "area_id";
        } else if (type == TYPE_SCHOOL_ID) {
            request.edittype = "school_id";
        } else if (type == TYPE_HEAD) {
            request.edittype = "headpic";
        }
        request.user_id = ShareData.getShareStringData("user_id");
        // The content is sent as given, for example a new nickname, or an id string for area or
        // school.
        request.editmsg = content;
        Worker.getInstance().excute(request, callback);
    }

    public static void uploadHead(String path, IReqCallback callback) {
        // Unlike the other requests, no user id is attached here, only the local file path.
        UploadHeadRequest request = new UploadHeadRequest();
        request.path = path;
        Worker.getInstance().excute(request, callback);
    }

    public static void modifySchoolAllInfo(final Context context, int schoolId, ShowSchoolsBean bean, final OnModifySuccess success) {
        ProgressUtil.show(context, "");
        // The school is saved by sending the bean's category_id as the school_id field. The dialog
        // shown above is hidden on both success and failure.
        modifyUserInfo(MineBusiness.TYPE_SCHOOL_ID, bean.category_id, new IReqCallback<Response>() {

            @Override
            public void onSuccess(Response response) {
                ProgressUtil.hide();
                Toast.makeText(context, R.string.modify_success, Toast.LENGTH_SHORT).show();
                // The listener is optional and is notified only on success. Failure only shows the
                // error text as a toast.
                if (success != null) {
                    success.onSuccess();
                }
            }

            @Override
            public void loading(int current, boolean writeOrRead) {

            }

            @Override
            public void onFailed(int httpCode, String err) {
                ProgressUtil.hide();
                Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public static void getUserInfo(IReqCallback callback) {
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.user_id = ShareData.getShareStringData("user_id");
        Worker.getInstance().excute(request, callback);
    }

    public static void addFeedback(String msg, IReqCallback callback) {
        AddFeedbackRequest request = new AddFeedbackRequest();
        request.user_id = ShareData.getShareStringData("user_id");
        request.msg = msg;
        Worker.getInstance().excute(request, callback);
    }

    public static void getMyMsgs(int page, IReqCallback callback) {
        GetMsgsRequest request = new GetMsgsRequest();
        request.user_id = ShareData.getShareStringData("user_id");
        request.page = page;
        // The page size is fixed at 20. MyMessageActivity compares against this same number to
        // tell a full page from the last one.
        request.pagesize = 20;
        Worker.getInstance().excute(request, callback);
    }
}
