/*
 * Mine tab: sets its layout and title, and wires the personal-info row to open
 * PersonalInfoActivity.
 */
package com.cyromex.college.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyromex.college.R;
import com.cyromex.college.base.BaseFragment;
import com.cyromex.college.mine.PersonalInfoActivity;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public void onActivityCreatedDo() {
		// The title uses the main_tab_in_school string resource.
		setContentView(R.layout.fragment_mine);
		((TextView) findViewById(R.id.title)).setText(R.string.main_tab_in_school);
	}
	
	@Override
	public void logics() {
		// 内容在onStart里才加入，所以在这里设置点击
		findViewById(R.id.main_mine_personal_info_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// For ids not matched below, intent stays null and nothing is started.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.main_mine_personal_info_view:
			intent = new Intent(getActivity(),PersonalInfoActivity.class);
			break;
		default:
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}

}
