/*
 * Gives fragments a shared frame with a title and left and right image buttons, into which each
 * subclass puts its own content view. onCreateView inflates the frame once and hands back the same
 * instance on later calls. onStart moves the view passed to setContentView into the frame's
 * content area on the first start only, then runs logics() on every start. Because
 * onActivityCreated calls onActivityCreatedDo before onStart, a content view set there is in place
 * by the first start.
 */
package com.cyromex.college.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyromex.college.R;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

	private final String TAG = BaseFragment.class.getSimpleName();

	/**
	 * The inflated ui_base frame. It is kept across view recreations, and stays null until the
	 * first onCreateView call that receives a non-null container.
	 */
	private View mContainer;

	private FrameLayout mContent;

	/**
	 * Set once mView has been placed into mContent, so a later setContentView call is not
	 * attached.
	 */
	private boolean isAdded;

	private View mView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the child fragment manager so it is not reused after detaching
		try {
			// Clears the framework's private mChildFragmentManager field by reflection. A missing
			// or inaccessible field is rethrown as an unchecked exception.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void setContentView(int id) {
		// Inflated with no parent and only stored here; onStart attaches it.
		mView = LayoutInflater.from(getActivity()).inflate(id, null);
	}

	public void setContentView(View view) {
		mView = view;
	}

	/**
	 * Searches the shared frame, not the activity, and returns null until onCreateView has built
	 * it.
	 */
	public View findViewById(int id) {
		View view = null;
		if (mContainer != null) {
			view = mContainer.findViewById(id);
		}
		return view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// With no container, the fragment gets no view and the frame is not built.
		if (container != null) {
			if (mContainer == null) {
				mContainer = inflater.inflate(R.layout.ui_base, null);
				mContent = (FrameLayout) mContainer.findViewById(R.id.base_content);
			} else {
				// When the view is created again, the cached frame may still sit in its old
				// parent. A view can have only one parent, so it is removed before being returned.
				if (mContainer.getParent() != null) {
					((ViewGroup) mContainer.getParent()).removeView(mContainer);
				}
			}
			view = mContainer;
		}
		return view;
	}

	public void setTitleText(int resID) {
		if (mContainer != null) {
			((TextView) mContainer.findViewById(R.id.title)).setText(resID);
		}
	}

	public void setLeft(int resID, View.OnClickListener listener) {
		if (mContainer != null) {
			((ImageView) mContainer.findViewById(R.id.left)).setImageResource(resID);
			mContainer.findViewById(R.id.left).setOnClickListener(listener);
			mContainer.findViewById(R.id.left).setVisibility(View.VISIBLE);
		}
	}

	public void setRight(int resID, View.OnClickListener listener) {
		if (mContainer != null) {
			((ImageView) mContainer.findViewById(R.id.right)).setImageResource(resID);
			mContainer.findViewById(R.id.right).setOnClickListener(listener);
			mContainer.findViewById(R.id.right).setVisibility(View.VISIBLE);
		}
	}

	public void setTitleText(String str) {
		if (mContainer != null) {
			((TextView) mContainer.findViewById(R.id.title)).setText(str);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onActivityCreatedDo();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The content is moved in only once, while logics() below runs on every start.
		if (mView != null && !isAdded) {
			mContent.removeAllViews();
			mContent.addView(mView);
			isAdded = true;
		}
		logics();
	}

	public abstract void onActivityCreatedDo();

	public abstract void logics();

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Relies on findViewById, so the frame must already exist when this is called.
	 */
	protected void setLeftIcon(int drawableId) {

		findViewById(R.id.left).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.left)).setImageResource(drawableId);

	}

	protected void setLeftIcon(int drawableId, View.OnClickListener onClickListener) {

		findViewById(R.id.left).setOnClickListener(onClickListener);
		setLeftIcon(drawableId);

	}

}
