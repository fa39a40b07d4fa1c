/*
 * Builds a multi-file image upload request from a list of local paths, stamps it with the current
 * user's ID from CollegeApp, and hands the request and callback to a new Worker.
 */
package com.cyromex.college.net.helper;

import com.cyromex.college.CollegeApp;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.AddUploadImageRequest;
import com.cyromex.college.net.response.AddUploadImageResponse;

import java.util.List;

public class NetHelper {
    /**
     * 上传图片，只取列表中的前五张
     * @param callback 请求回调
     * @param paths 上传图片的文件路径列表
     */
    public static void uploadImages(IReqCallback<AddUploadImageResponse> callback, List<String> paths){
        AddUploadImageRequest req = new AddUploadImageRequest();
        req.user_id = CollegeApp.getInstance().getUserID();

        // The loop runs over the whole list, but only indices 0 to 4 fill slots: with seven paths,
        // paths 5 and 6 are dropped, and an empty list sends only user_id.
        int length = paths.size();
        for(int i=0; i< length; i++){

            if(i == 0){
                req.file_one = paths.get(i);
            } else if(i == 1) {
                req.file_two = paths.get(i);
            } else if(i == 2) {
                req.file_three = paths.get(i);
            } else if(i == 3) {
                req.file_four = paths.get(i);
            } else if(i == 4) {
                req.file_five = paths.get(i);
            }

        }

        new Worker().excute(req, callback);
    }


}
