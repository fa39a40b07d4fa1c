/*
 * Screen for personal information: on creation it inflates its layout, then sets up the title bar
 * so the left button is visible and closes the screen, and only after that runs the view and data
 * setup steps.
 */
package com.cyromex.college.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.widget.CircularImage;

public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private CircularImage mHeadImg;
	private TextView mTvNickName;
	private TextView mTvGender;
	private TextView mTvBirthday;
	private TextView mTvAddr;

	private final int FLAG_NICKNAME = 201;// 修改昵称标志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		initTitle();
		initView();
		initData();
	}

	private void initTitle() {
		((TextView) findViewById(R.id.title))
				.setText(R.string.mine_personal_info);
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.left).setOnClickListener(this);
	}

	private void initView() {
		
	}

	private void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left button registers this listener, so the single case finishes
		// the activity and any other id is ignored.
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}
	}

}
