/*
 * Builds the in-school tab: a title bar with share and message buttons, an advert banner, a row
 * for the user's specialty, a server-loaded list of common sections and a row for the user's own
 * school. logics() reads the user held by MainActivity. If there is no user or its school_id is 0,
 * it shows a school picker and saves the choice through MineBusiness. initUserInfo() then reloads
 * the user and calls logics() again, so the lists are built only once a school is known. Network
 * results arrive through IReqCallback callbacks that check isAdded() or getActivity() before
 * touching views or showing toasts. Tapping a row or the school opens SchoolMsgsActivity with a
 * ShowSchoolsBean under "data" and a mode under "req".
 */
package com.cyromex.college.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.base.BaseFragment;
import com.cyromex.college.bean.InSchoolSectionBean;
import com.cyromex.college.bean.LoginUserBean;
import com.cyromex.college.bean.ShowSchoolsBean;
import com.cyromex.college.bean.SimpleAdvertBean;
import com.cyromex.college.inschool.InSchoolBusiness;
import com.cyromex.college.inschool.SchoolMsgsActivity;
import com.cyromex.college.mine.OnModifySuccess;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.IResponse;
import com.cyromex.college.net.response.AdvertResponse;
import com.cyromex.college.net.response.GetSchoolFromIdResponse;
import com.cyromex.college.net.response.InSchoolSectionResponse;
import com.cyromex.college.net.response.LoginResponse;
import com.cyromex.college.util.CommonUtils;
import com.cyromex.college.util.ProgressUtil;
import com.cyromex.college.util.ResourceUtil;
import com.cyromex.college.util.ShareData;
import com.cyromex.college.util.citypicker.SchoolPickerDialog;
import com.cyromex.college.widget.AdapterListView;
import com.cyromex.college.widget.PictureViewPager;
import com.cyromex.college.yjpmine.MineBusiness;
import com.cyromex.college.yjpmine.MyMessageActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class InSchoolFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Holds at most one row, built locally from the user's specialty rather than fetched.
	 */
	private AdapterListView mProfessionList;
	private AdapterListView mSectionList;
	/**
	 * Filled by the getSchoolFromId response; stays null until it arrives, and onClick checks for
	 * that before opening the school page.
	 */
	private ShowSchoolsBean mPassBean;
	private PictureViewPager mViewPager;
	private LinearLayout mPagerPointView;
	/**
	 * Last selected banner page, kept so a rebuilt banner highlights the same dot.
	 */
	private int mCurPos = 0;
	/**
	 * Current user, taken from MainActivity and replaced whenever initUserInfo gets a fresh one.
	 */
	private LoginUserBean mBean;

	@Override
	public void onActivityCreatedDo() {
		// The left and right image buttons are made visible and routed to this fragment's onClick.
		setContentView(R.layout.fragment_in_school);
		((TextView) findViewById(R.id.title)).setText(R.string.in_school_title);

		((ImageView) findViewById(R.id.left)).setImageDrawable(ResourceUtil
				.getDrawable(R.drawable.img_share));
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.left).setOnClickListener(this);


		((ImageView) findViewById(R.id.right)).setImageDrawable(ResourceUtil
				.getDrawable(R.drawable.img_home_msg));
		findViewById(R.id.right).setVisibility(View.VISIBLE);
		findViewById(R.id.right).setOnClickListener(this);
	}

	@Override
	public void logics() {
		// The user check runs only when the host is MainActivity.
		if(getActivity() instanceof MainActivity) {
			mBean = ((MainActivity) getActivity()).getUserInfo();
			// A school_id of 0 counts as no school chosen. This path returns early, so initList is
			// not run until initUserInfo reloads the user and calls logics again.
			if ( mBean == null || mBean.school_id == 0) {
				SchoolPickerDialog dialog = new SchoolPickerDialog(getActivity());
				dialog.showShoolChooseDialog(new SchoolPickerDialog.SchoolListener() {
					@Override
					public void onSchoolPicked(int id, ShowSchoolsBean bean) {
						MineBusiness.modifySchoolAllInfo(getActivity(),id,bean,new OnModifySuccess(){
							@Override
							public void onSuccess() {
								initUserInfo();
							}
						});
						// The banner request uses the picked id at once, without waiting for the
						// modify call to succeed.
						initAdvertData(id);
					}
				});
				return;
			}
		}
		// Passes school.id, or 0 when school is null; initAdvertData maps 0 to mBean.school_id.
		// Example: school null and school_id 12 gives getAdvert(12).
		initAdvertData(mBean.school == null ? 0 : mBean.school.id);
		initList();
	}

	// 从登陆接口获取最新的用户信息。
	private void initUserInfo() {
		// Both onSuccess and onFailed hide the progress dialog shown here with an empty message.
		ProgressUtil.show(getActivity(), "");
		MineBusiness.getUserInfo(new IReqCallback<LoginResponse>() {

			@Override
			public void onSuccess(LoginResponse result) {
				ProgressUtil.hide();
				mBean = result.mUserBean;
				// The raw cache string is stored under "user_info" next to the in-memory bean.
				ShareData.setShareStringData("user_info", result.mUserCache);
				if(getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).setUserInfo(mBean);
				}
				// Re-enters logics with the refreshed user. If a school is now set, this builds
				// the banner and the lists.
				logics();
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				ProgressUtil.hide();
				if(!TextUtils.isEmpty(errMsg) && getActivity()!= null)
				Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void loading(int percent, boolean isUpload) {

			}
		});
	}

	private void initAdvertData(int category_id) {
		// A category_id of 0 falls back to the user's school_id.
		MainBusiness.getAdvert(category_id ==0?mBean.school_id : category_id,
				new IReqCallback<IResponse>() {
					@Override
					public void onSuccess(IResponse result) {
						// The result is cast to AdvertResponse; initBanner itself ignores it if
						// the fragment is detached.
						initBanner(((AdvertResponse) result).mAdvertBeans);
					}

					@Override
					public void onFailed(int errCode, String errMsg) {
						if(!TextUtils.isEmpty(errMsg) && getActivity()!= null)
						Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void loading(int percent, boolean isUpload) {

					}
				});
	}

	private void initList() {
		// The arrow is shown and the school row made clickable only on the path where the user has
		// a school.
		findViewById(R.id.school_item_right_img).setVisibility(View.VISIBLE);
		findViewById(R.id.in_school_school).setOnClickListener(this);

		// The profession row is built at once from mBean, while sections and school details fill
		// in later from network callbacks.
		initProfessionData();
		initSectionData();
		initMySchoolInfo();
	}

	/**
	 * The school name and tip are shown at once; the logo and mPassBean come from a separate
	 * request.
	 */
	private void initMySchoolInfo() {
		((TextView) findViewById(R.id.school_item_school_name))
				.setText(mBean.school == null || TextUtils.isEmpty(mBean.school.name) ? "" : mBean.school.name);
		((TextView) findViewById(R.id.school_item_school_tip))
				.setText(R.string.in_school_tip);
		// Without a school no request is made, so mPassBean stays null and tapping the row only
		// shows the downloading toast.
		if(mBean.school != null) {
			InSchoolBusiness.getSchoolFromId(mBean.school.id,
					new IReqCallback<IResponse>() {
						@Override
						public void onSuccess(IResponse result) {
							mPassBean = ((GetSchoolFromIdResponse) result).mBean;
							// mPassBean is assigned even when detached; only the logo load is
							// guarded.
							if(isAdded())
							new BitmapUtils(getActivity()).display(
									(ImageView) findViewById(R.id.school_item_img),
									mPassBean.description == null ? "" : mPassBean.description.logo);
						}

						@Override
						public void onFailed(int errCode, String errMsg) {
							if(!TextUtils.isEmpty(errMsg) && getActivity()!= null)
							Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void loading(int percent, boolean isUpload) {

						}
					});
		}
	}
	private void initProfessionData() {
		mProfessionList = (AdapterListView) findViewById(R.id.in_school_my_profession);
		// Without a specialty the list is left with no adapter and no click handler.
		if(mBean.specialty != null) {
			List<InSchoolSectionBean> beans = new ArrayList<>();
			InSchoolSectionBean bean = new InSchoolSectionBean();
			bean.category_id = mBean.specialty.id;
			bean.category_name = mBean.specialty.name;
			beans.add(bean);
			mProfessionList.setAdapter(new InSchoolListAdapter(getActivity(), beans));
			mProfessionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ShowSchoolsBean schoolBean = new ShowSchoolsBean();
					// category_id is turned into a String by concatenating it with "".
					schoolBean.category_id = bean.category_id + "";
					schoolBean.category_name = mBean.specialty == null? "":
							mBean.specialty.name;
					Intent i = new Intent(getActivity(), SchoolMsgsActivity.class);
					i.putExtra("data",schoolBean);
					// The "req" extra is REQ_SPECIAL here, while the section list and the school row
					// pass REQ_SCHOOL.
					i.putExtra("req",SchoolMsgsActivity.REQ_SPECIAL);
					startActivity(i);

				}
			});
		}
		
	}

	private void initSectionData() {
		InSchoolBusiness.getSection(new IReqCallback<IResponse>() {
			@Override
			public void onSuccess(IResponse result) {
				// The section result is dropped if the fragment is no longer attached.
				if(isAdded()) {
					mSectionList = (AdapterListView) findViewById(R.id.in_school_common_section);
					mSectionList.setAdapter(new InSchoolListAdapter(getActivity(),
							((InSchoolSectionResponse) result).mSectionBeans));
					final List<InSchoolSectionBean> sectionBeans = ((InSchoolSectionResponse) result).mSectionBeans;
					mSectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							ShowSchoolsBean schoolBean = new ShowSchoolsBean();
							// position indexes the same list that was given to the adapter, so every
							// row maps to its own bean.
							schoolBean.category_id = sectionBeans.get(position).category_id +"";
							schoolBean.category_name = sectionBeans.get(position).category_name;
							Intent i = new Intent(getActivity(), SchoolMsgsActivity.class);
							i.putExtra("data",schoolBean);
							i.putExtra("req",SchoolMsgsActivity.REQ_SCHOOL);
							startActivity(i);

						}
					});
				}

			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				if(!TextUtils.isEmpty(errMsg) && getActivity()!= null)
				Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void loading(int percent, boolean isUpload) {

			}
		});
	}

	private void initBanner(List<SimpleAdvertBean> beans) {
		if(isAdded()) {
			View v = findViewById(R.id.in_school_banner);
			// Banner height is one fifth of the screen height; for example, 1920 px gives 384 px.
			int height = CommonUtils.getScreenHeight(getActivity()) / 5 ;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height);
			v.setLayoutParams(params);

			mViewPager = (PictureViewPager) findViewById(R.id.viewpager);
			mPagerPointView = (LinearLayout) findViewById(R.id.viewpager_item_hints);

			mViewPager.setAdapter(new BannerPicAdapter(getActivity(), beans));
			// Dots are cleared before being re-added so repeated calls don't pile them up. One
			// ImageView is added per advert, and none when the list is null or empty.
			mPagerPointView.removeAllViews();
			if (beans != null && beans.size() != 0) {
				for (int i = 0; i < beans.size(); i++) {
					ImageView image = new ImageView(getActivity());
					mPagerPointView.addView(image);

				}
			}

			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					mCurPos = position;
					changeHint(position);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

			// Applies the highlight for the stored page, which is 0 before any page change.
			changeHint(mCurPos);
		}

	}

	private void changeHint(int position) {
		if (mPagerPointView != null) {
			for (int i = 0; i < mPagerPointView.getChildCount(); i++) {
				// The modulo maps a page index onto a dot; with 3 dots, page 4 highlights dot 1.
				// With no dots the loop body never runs, so there is no modulo by zero.
				if (i == position % mPagerPointView.getChildCount()) {
					((ImageView) mPagerPointView.getChildAt(i))
							.setImageResource(R.drawable.hint_selected);
				} else {
					((ImageView) mPagerPointView.getChildAt(i))
							.setImageResource(R.drawable.hint_unselected);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the school-row case sets this intent; it is started after the switch.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.in_school_school:
			// Null until getSchoolFromId succeeds.
			if(mPassBean == null) {
				Toast.makeText(getActivity(),R.string.data_is_downloading,Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(getActivity(),SchoolMsgsActivity.class);
				intent.putExtra("data",mPassBean);
				intent.putExtra("req",SchoolMsgsActivity.REQ_SCHOOL);
			}

			break;
		case R.id.left:
			CommonUtils.share(getActivity(),"欢迎下载使用“大学新生”");
			break;
		case R.id.right:
			// Switches MainActivity to its mine tab, then opens MyMessageActivity; does nothing
			// under any other host.
			if(getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).checkMineTab();
				startActivity(new Intent(getActivity(),MyMessageActivity.class));
			}
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

}
