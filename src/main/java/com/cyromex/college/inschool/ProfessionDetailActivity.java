/*
 * Shows one category's detail screen. It reads an integer id from the launching intent, asks the
 * server for that category through InSchoolBusiness.getSchoolFromId, and fills the logo, name,
 * description and title from the returned bean. A progress indicator covers the request and is
 * hidden on both success and failure. The back button in the title bar closes the screen.
 */
package com.cyromex.college.inschool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.bean.ShowSchoolsBean;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.response.GetSchoolFromIdResponse;
import com.cyromex.college.util.ProgressUtil;
import com.lidroid.xutils.BitmapUtils;

public class ProfessionDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key under which callers put the category id as an int, as SchoolMsgsActivity
     * does for its detail header.
     */
    public static final String PROFESSION_ID = "profession_id";

    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfession_detail);
        initTitle();
        initData();
    }

    private void initTitle() {
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(R.string.in_school_perfession_introduction);
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.left).setOnClickListener(this);
    }

    private void initData() {
        // An absent extra reads as 0, which skips the request and leaves the layout with only its
        // static title.
        mId = getIntent().getIntExtra(PROFESSION_ID, 0);
        if (mId != 0) {
            ProgressUtil.show(this, "");
            InSchoolBusiness.getSchoolFromId(mId, new IReqCallback<GetSchoolFromIdResponse>() {
                @Override
                public void onSuccess(GetSchoolFromIdResponse response) {
                    ProgressUtil.hide();
                    setData(response.mBean);
                }

                @Override
                public void loading(int percent, boolean isUpload) {

                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    ProgressUtil.hide();
                    if (!TextUtils.isEmpty(errMsg)) {
                        Toast.makeText(ProfessionDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * A null description gives an empty logo URL and empty text rather than an error.
     */
    private void setData(ShowSchoolsBean bean) {
        //专业头像
        new BitmapUtils(this).display(findViewById(R.id.profession_img), bean.description == null ? "" : bean.description.logo);
        //专业名字
        TextView tv = (TextView) findViewById(R.id.profession_name);
        tv.setText(bean.category_name);
        //专业简介
        TextView txt = (TextView) findViewById(R.id.profession_content);
        txt.setText(bean.description == null ? "" : bean.description.description);

        // Replaces the fixed introduction title set in initTitle with the category's own name.
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(bean.category_name);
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
