/*
 * Lists the user's messages in a pull-to-refresh list, twenty per page. Pulling down reloads page
 * 1 and replaces the list; pulling up advances mCurPage and appends the next page. The size of
 * each returned page decides whether pull-up stays enabled. A failed load steps the page number
 * back, so the same page is requested again next time.
 */
package com.cyromex.college.yjpmine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.bean.MyMsgBean;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.response.MyMsgsResponse;

import java.util.ArrayList;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView mListView;
    private MyMessageAdapter mAdapter;
    /**
     * The page number starts at 1 and is sent with each request. Each refresh handler changes it
     * before calling initData.
     */
    private int mCurPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        initTitle();
        initData();
        initView();
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.title)).setText(R.string.mine_message);
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.left).setOnClickListener(this);
    }

    private void initData() {
        // The callbacks below use mListView and mAdapter, which are assigned in initView.
        MineBusiness.getMyMsgs(mCurPage, new IReqCallback<MyMsgsResponse>() {

            @Override
            public void onSuccess(MyMsgsResponse response) {
                mListView.onRefreshComplete();
                // Fewer items than the fixed page size of 20 marks the last page. For example, 7
                // items disables pull-up, while exactly 20 keeps both directions, so one more pull
                // may come back empty.
                if (response.mMsgBeans.size() < 20) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // Page 1 replaces the adapter contents, so a pull-down also drops any earlier
                // pages.
                if (mCurPage == 1) {
                    mAdapter.resetData(response.mMsgBeans);
                } else {
                    mAdapter.addData(response.mMsgBeans);
                }
            }

            @Override
            public void loading(int current, boolean writeOrRead) {

            }

            @Override
            public void onFailed(int httpCode, String err) {
                mListView.onRefreshComplete();
                // This undoes the increment from onPullUpToRefresh. For example, if page 3 fails,
                // mCurPage goes back to 2, so the next pull-up asks for page 3 again. Page 1 stays
                // at 1.
                if (mCurPage > 1) {
                    mCurPage -= 1;
                }
                if (!TextUtils.isEmpty(err)) {
                    Toast.makeText(MyMessageActivity.this, err, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.list);
        mAdapter = new MyMessageAdapter(this, new ArrayList<MyMsgBean>(), mListView);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                this.finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mCurPage = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mCurPage += 1;
        initData();
    }
}
