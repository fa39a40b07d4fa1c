/*
 * Supplies one ViewPager page per advert, building a fresh ImageView for each page and loading the
 * advert's image with Glide.
 */
package com.cyromex.college.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyromex.college.R;
import com.cyromex.college.bean.SimpleAdvertBean;

import java.util.List;

/**
 * 广告轮播，每条广告一页图片
 */
public class BannerPicAdapter extends PagerAdapter {
	private Context mContext;
	private List<SimpleAdvertBean> mDatas;

	public BannerPicAdapter(Context context, List<SimpleAdvertBean> list) {
		mContext = context;
		mDatas = list;
	}

	@Override
	public int getCount() {
		// 广告请求失败或没有数据时为null
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's ImageView itself as its key, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each instantiation inflates a new page; nothing is recycled.
		ImageView img = (ImageView) LayoutInflater.from(mContext).inflate(
				R.layout.layout_banner_pic, container, false);
		Glide.with(mContext).load(mDatas.get(position).image).into(img);
		// The page must be added to the container here, and destroyItem removes that same view.
		container.addView(img);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
