/*
 * Lists the folders returned by RiUtil.LocalImgFileList, one row per folder. Tapping a row opens
 * ChoosePicsActivity for that folder. When it returns RESULT_OK, the same intent is handed to this
 * activity's caller and this activity finishes, so the caller receives the chosen paths under
 * PATHS. mBeans and mFileBeans are built in the same order, which the click handler relies on to
 * map a row position back to its folder.
 */
package com.cyromex.college.pics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyromex.college.R;

import java.util.ArrayList;
import java.util.List;

public class RootChooseActivity extends Activity{

    /**
     * Request code for ChoosePicsActivity, checked in onActivityResult.
     */
    private final int CHOOSE_DETAIL = 1051;
    /** 图片所在的文件夹名称组成列表*/
    private List<RootBean> mBeans;
    private ListView mListView;
    private List<FileTraversalBean> mFileBeans;
    /**
     * Result extra key; its value is a JSON array string of chosen paths.
     */
    public static final String PATHS = "paths";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        init();
    }

    private void init() {
        mListView = (ListView) findViewById(R.id.list);

        mFileBeans = RiUtil.LocalImgFileList();

        utilData();

        mListView.setAdapter(new RootAdapter(this, mBeans));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivityForResult(
                        new Intent(RootChooseActivity.this, ChoosePicsActivity.class).putExtra(ChoosePicsActivity.FILE_DATA, mFileBeans.get(position)),
                        CHOOSE_DETAIL
                );
            }
        });

    }

    /**
     * 用于选择列表显示的数据进行组装赋值
     */
    private void utilData(){
        mBeans = new ArrayList<>();
        for (int i=0;i<mFileBeans.size();i++){
            RootBean bean = new RootBean();
            FileTraversalBean fileBean = mFileBeans.get(i);
            bean.name = fileBean.filename;
            bean.count = "" + fileBean.filecontent.size();
            // The first path serves as the cover; an empty one becomes "" so RootAdapter skips
            // loading.
            bean.imgPath = TextUtils.isEmpty(fileBean.filecontent.get(0)) ? "" :   fileBean.filecontent.get(0);
            mBeans.add(bean);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or other result leaves this activity open for another folder.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_DETAIL  && data != null) {
            setResult(Activity.RESULT_OK,data);
            finish();
        }


    }
}
