/*
 * Settings tab: the layout and title are set first, then logics wires four rows to onClick and
 * shows the current cache size. Rows open the about-us or feedback screens, clear the cache and
 * refresh the size, or log out by blanking stored user data and replacing the host activity with
 * the login screen.
 */
package com.cyromex.college.more;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyromex.college.R;
import com.cyromex.college.base.BaseFragment;
import com.cyromex.college.login.LoginActivity;
import com.cyromex.college.util.DataCleanManager;
import com.cyromex.college.util.ResourceUtil;
import com.cyromex.college.util.ShareData;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

@Override
public void onActivityCreatedDo() {
	setContentView(R.layout.fragment_more);
	((TextView) findViewById(R.id.title)).setText(R.string.main_tab_more);
}

@Override
public void logics() {
	findViewById(R.id.system_setting_about_us).setOnClickListener(this);
	findViewById(R.id.system_setting_feedback).setOnClickListener(this);
	findViewById(R.id.system_setting_logout).setOnClickListener(this);
	findViewById(R.id.systemt_setting_clean_cache).setOnClickListener(this);
	countCache();
}

/**
 * Any exception from measuring the cache is printed and the label keeps whatever text it had
 * before.
 */
private void countCache() {// 计算缓存大小
	try {
		((TextView) findViewById(R.id.systemt_setting_cache))
				.setText(ResourceUtil.getString(R.string.system_setting_current_cache)
						+ DataCleanManager.getTotalCacheSize(getActivity()));
	} catch (Exception e) {
		e.printStackTrace();
	}
}

@Override
public void onClick(View v) {
	Intent intent = null;
	switch (v.getId()) {
	case R.id.system_setting_about_us:
		intent = new Intent(getActivity(), AboutUsActivity.class);
		break;
	case R.id.system_setting_feedback:
		intent = new Intent(getActivity(), FeedbackActivity.class);
		break;
	case R.id.system_setting_logout:
		// The four stored user keys are set to empty strings rather than removed, then the host
		// activity finishes so going back does not return to it.
		ShareData.setShareStringData("user_id", "");
		ShareData.setShareStringData("user_info", "");
		ShareData.setShareStringData("user_account", "");
		ShareData.setShareStringData("user_pwd", "");
		Intent i = new Intent(getActivity(),
				LoginActivity.class);
		startActivity(i);
		getActivity().finish();
		// Returns early so the shared startActivity at the end is skipped for this case.
		return;
	case R.id.systemt_setting_clean_cache:
		DataCleanManager.clearAllCache(getActivity());
		// Recounted straight after clearing so the label shows the new size.
		countCache();
		break;
	}
	if (intent != null) {
		startActivity(intent);
	}
}

}
