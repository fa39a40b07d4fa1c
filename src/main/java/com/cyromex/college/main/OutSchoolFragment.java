/*
 * Out-of-school tab: a list of schools for one area, a city picker in the title bar to change that
 * area, and an advert banner for the user's school. logics() runs its setup only once, guarded by
 * isInited. getSchools() fetches the list for an area through Worker, and updateViews() gives the
 * result to both mDatas and the adapter, so item clicks index the same list the rows show. Picking
 * a city parses its id, stores it and fetches again.
 */
package com.cyromex.college.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.base.BaseFragment;
import com.cyromex.college.bean.CityBean;
import com.cyromex.college.bean.LoginUserBean;
import com.cyromex.college.bean.ShowSchoolsBean;
import com.cyromex.college.bean.SimpleAdvertBean;
import com.cyromex.college.inschool.SchoolMsgsActivity;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.GetSchoolRequest;
import com.cyromex.college.net.response.AdvertResponse;
import com.cyromex.college.net.response.GetSchoolsResponse;
import com.cyromex.college.util.citypicker.CityPickerDialog;
import com.cyromex.college.widget.AdapterListView;
import com.cyromex.college.widget.PictureViewPager;

import java.util.List;

public class OutSchoolFragment extends BaseFragment {
	/**
	 * Area id sent on the first load, before any city is picked.
	 */
	private static final int DEFAULT_CITY = 4;
	private AdapterListView mListView;
	private OutSchoolListAdapter mAdapter;
	private int mCurrentArea = DEFAULT_CITY;
	/**
	 * Last school list from the server; null until the first response and shared with the adapter.
	 */
	List<ShowSchoolsBean> mDatas;
	CityPickerDialog mDialog;
	private PictureViewPager mViewPager;
	private LinearLayout mPagerPointView;
	private int mCurPos = 0;
	/**
	 * Set on the first logics call so later calls don't rebuild the title, list, dialog or
	 * requests.
	 */
	boolean isInited = false;
	@Override
	public void onActivityCreatedDo() {
		setContentView(R.layout.fragment_out_school);
		((TextView) findViewById(R.id.title)).setText(R.string.out_school_title);
	}
	
	@Override
	public void logics() {
		if(!isInited) {
			isInited = true;
			initTitle();
			// Created once and reused each time the location button is tapped.
			mDialog = new CityPickerDialog(getActivity());
			initList();
			getSchools(mCurrentArea);
			initAdvertData();
		}
	}

	private void initAdvertData(){
		if(getActivity() instanceof MainActivity) {
			LoginUserBean bean = ((MainActivity)getActivity()).getUserInfo();
			// Uses the user's school_id directly, and only when the host is MainActivity.
			MainBusiness.getAdvert(bean.school_id, new IReqCallback<AdvertResponse>() {
                        @Override
                        public void onSuccess(AdvertResponse result) {
                            initBanner(result.mAdvertBeans);
                        }

                        @Override
                        public void loading(int percent, boolean isUpload) {

                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            if(!TextUtils.isEmpty(errMsg))
                                Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
		}
	}

	private void initTitle(){
		setLeft(R.drawable.img_location, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.showCityPickerDialog(false,new CityPickerDialog.CityPickListener() {
					@Override
					public void onCityPicked(CityBean cityBean) {
						Toast.makeText(getActivity(), cityBean.name, Toast.LENGTH_SHORT).show();
						// The city id is a String; Integer.parseInt throws NumberFormatException
						// for a non-numeric id.
						mCurrentArea = Integer.parseInt(cityBean.id);
						getSchools(mCurrentArea);
					}
				});
			}
		});
	}
	private void  initList(){
		mListView = (AdapterListView) findViewById(R.id.out_school_list);
		mAdapter = new OutSchoolListAdapter(getActivity());

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getActivity(),SchoolMsgsActivity.class);
				// position indexes mDatas, which is the same list object the adapter draws.
				i.putExtra("data",mDatas.get(position));
				startActivity(i);
			}
		});
	}
	/**
	 * Each call replaces the banner adapter and rebuilds one dot per advert after clearing the old
	 * ones.
	 */
	private void initBanner(List<SimpleAdvertBean> beans) {
		mViewPager = (PictureViewPager) findViewById(R.id.viewpager);
		mPagerPointView = (LinearLayout) findViewById(R.id.viewpager_item_hints);

		mViewPager.setAdapter(new BannerPicAdapter(getActivity(), beans));
		mPagerPointView.removeAllViews();
		if (beans != null && beans.size()!= 0) {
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
		
		// Restores the highlight for the last selected page.
		changeHint(mCurPos);
	}
	

	private void changeHint(int position){
		if(mPagerPointView!=null){
			for (int i = 0; i < mPagerPointView.getChildCount(); i++) {
				// The modulo wraps a page index onto a dot; with 4 dots, page 5 highlights dot 1.
				if(i == position % mPagerPointView.getChildCount()){
					((ImageView) mPagerPointView.getChildAt(i)).setImageResource(R.drawable.hint_selected);
				}else{
					((ImageView) mPagerPointView.getChildAt(i)).setImageResource(R.drawable.hint_unselected);
				}
			}
		}
	}
	void getSchools(int area) {
		GetSchoolRequest req = new GetSchoolRequest();
		req.area = area;
		Worker.getInstance().excute(req, new IReqCallback<GetSchoolsResponse>() {
			@Override
			public void onSuccess(GetSchoolsResponse result) {
				// Each response replaces the whole list, including after a city change.
				updateViews(result.listSchools);
			}
			
			@Override
			public void onFailed(int errCode, String errMsg) {
				Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void loading(int percent, boolean isUpload) {}
		});
	}

	protected void updateViews(List<ShowSchoolsBean> listSchools) {
		// Keeps mDatas and the adapter pointing at the same list so click positions match rows.
		mDatas = listSchools;
		mAdapter.setDatas(listSchools);
	}

}
