/*
 * Hosts the four bottom tabs. Each TextView in mTabs belongs with the fragment at the same index
 * in mFragments. showTab is the only path for switching, used by tab clicks, by checkMineTab and
 * by onCreate for the first tab. Fragments are added once and afterwards only hidden and shown, so
 * each keeps its views and state between switches. The user info parsed from the stored
 * "user_info" at creation is held here for get and set, and a return from request
 * REQ_PERSONAL_INFO reloads the Mine tab's data.
 */
package com.cyromex.college;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.bean.LoginUserBean;
import com.cyromex.college.main.InSchoolFragment;
import com.cyromex.college.main.MainBusiness;
import com.cyromex.college.main.OutSchoolFragment;
import com.cyromex.college.more.MoreFragment;
import com.cyromex.college.util.ResourceUtil;
import com.cyromex.college.util.ShareData;
import com.cyromex.college.yjpmine.MineFragment;

/**
 * 主界面：在校、校外、我的、更多四个标签，共用一个容器main_content
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These indexes address both mTabs and mFragments, so the array orders in onCreate must match
	 * them.
	 */
	private static final int TAB_IN_SCHOOL = 0;
	private static final int TAB_OUT_SCHOOL = 1;
	private static final int TAB_MINE = 2;
	private static final int TAB_MORE = 3;

	/** MineFragment通过本activity打开个人信息页时使用的请求码 */
	public static final int REQ_PERSONAL_INFO = 1102;

	private TextView[] mTabs;
	private Fragment[] mFragments;
	/**
	 * Kept separately so onActivityResult can call initData without a cast.
	 */
	private MineFragment mMineFragment;
	/**
	 * -1 means no tab is shown yet, so the first showTab has nothing to hide.
	 */
	private int mCurTab = -1;
	private LoginUserBean mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mUserInfo = MainBusiness.parseUserBean(ShareData.getShareStringData("user_info"));

		mMineFragment = new MineFragment();
		mFragments = new Fragment[] { new InSchoolFragment(), new OutSchoolFragment(),
				mMineFragment, new MoreFragment() };
		mTabs = new TextView[] { (TextView) findViewById(R.id.main_tab1),
				(TextView) findViewById(R.id.main_tab2),
				(TextView) findViewById(R.id.main_tab3),
				(TextView) findViewById(R.id.main_tab4) };
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
		showTab(TAB_IN_SCHOOL);
	}

	/**
	 * 切换标签：隐藏当前的fragment，第一次显示的fragment才添加到容器中
	 */
	private void showTab(int index) {
		// Reselecting the current tab returns early and builds no transaction.
		if (index == mCurTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurTab >= 0) {
			ft.hide(mFragments[mCurTab]);
		}
		if (mFragments[index].isAdded()) {
			ft.show(mFragments[index]);
		} else {
			ft.add(R.id.main_content, mFragments[index]);
		}
		// 立即执行，连续切换时isAdded()才准确
		ft.commitNow();
		// Colours are set after the commit: the chosen tab turns title_orange and the others gray.
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setTextColor(i == index ? ResourceUtil.getColor(R.color.title_orange) : Color.GRAY);
		}
		mCurTab = index;
	}

	/** 切换到"我的"标签 */
	public void checkMineTab() {
		showTab(TAB_MINE);
	}

	public LoginUserBean getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(LoginUserBean bean) {
		mUserInfo = bean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab1:
			showTab(TAB_IN_SCHOOL);
			break;
		case R.id.main_tab2:
			showTab(TAB_OUT_SCHOOL);
			break;
		case R.id.main_tab3:
			showTab(TAB_MINE);
			break;
		case R.id.main_tab4:
			showTab(TAB_MORE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 个人信息页把修改后的用户信息存入"user_info"，但不设置结果，所以返回后总是刷新"我的"
		if (requestCode == REQ_PERSONAL_INFO) {
			mMineFragment.initData();
		}
	}
}
