/*
 * Shows the images of one folder, passed in as a FileTraversalBean under FILE_DATA, in a grid
 * where cells can be checked. The upload button is enabled only while at least one cell is
 * checked. Pressing it returns the checked paths as a JSON array string under
 * RootChooseActivity.PATHS with RESULT_OK, and the activity closes. The selection is kept in
 * mChoosedBeans, which the adapter's callback replaces on each tap.
 */
package com.cyromex.college.pics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.cyromex.college.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChoosePicsActivity extends Activity implements View.OnClickListener {
    public static final String FILE_DATA = "file_data";

    private GridView mGridView;
    private Button mBtnUpload;
    private FileTraversalBean mFileBean;
    /**
     * Null until the first tap; the disabled button keeps finishChoose from reading it before
     * then.
     */
    private List<CommonChooseBean> mChoosedBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pics);
        init();

    }

    private void init() {
        mFileBean = (FileTraversalBean) getIntent().getSerializableExtra(FILE_DATA);
        mBtnUpload = (Button) findViewById(R.id.choose_pics_upload);
        mGridView = (GridView) findViewById(R.id.choose_pics_gridview);

        mBtnUpload.setEnabled(false);

        // For example, checking two cells and then unchecking both gives a list of size 0, which
        // disables the button again.
        mGridView.setAdapter(new ChoosePicsAdapter(this, getChooseData(), new ChoosePicsAdapter.OnCheckListener() {
            @Override
            public void check(List<CommonChooseBean> beans) {
                mChoosedBeans = beans;
                if (mChoosedBeans.size() > 0) {
                    mBtnUpload.setEnabled(true);
                } else {
                    mBtnUpload.setEnabled(false);
                }
            }
        }));


        findViewById(R.id.choose_pics_upload).setOnClickListener(this);
    }


    /**
     * 将传过来的数据转化成一个bean，返回是为了跟原本所有的用于适配器显示，好重用适配器
     */
    private List<CommonChooseBean> getChooseData() {
        List<CommonChooseBean> beans = new ArrayList<CommonChooseBean>();
        // One unchecked bean per path, in filecontent order, so grid position i shows
        // filecontent.get(i).
        for (int i = 0; i < mFileBean.filecontent.size(); i++) {
            CommonChooseBean bean = new CommonChooseBean();
            bean.chooseName = mFileBean.filecontent.get(i);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * 将选中的图片路径组装成JSON字符串返回
     */
    private void finishChoose() {
        // An empty selection does nothing and keeps the activity open.
        if (mChoosedBeans.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < mChoosedBeans.size(); i++) {
                // Paths appear in grid order, not tap order, because the adapter rebuilds the list
                // by scanning all cells.
                array.put(mChoosedBeans.get(i).chooseName);
            }
            Intent intent = new Intent();
            // RootChooseActivity's onActivityResult forwards this intent unchanged.
            intent.putExtra(RootChooseActivity.PATHS, array.toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_pics_upload:

                finishChoose();

                break;

            default:
                break;
        }
    }
}
