/*
 * Shows a list dialog for choosing an area, loading each level from the server by area id and
 * starting from the top level "0". Each response replaces both the adapter rows and mDatas, so a
 * row position always indexes the matching bean. Tapping an area that has children loads its
 * children into the same list when second-level picking is on. Otherwise the dialog closes and the
 * chosen bean goes to the listener.
 */
package com.cyromex.college.util.citypicker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.cyromex.college.R;
import com.cyromex.college.bean.CityBean;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.IResponse;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.GetCityInfoRequest;
import com.cyromex.college.net.response.GetCityInfoResponse;

import java.util.List;

public final class CityPickerDialog {
     
     Context mContext;
     
     ListView mListView;
     
     Dialog mDailog;
      
     ArrayAdapter<String> mAdapter;
      
     /**
      * Holds the beans behind the current rows, in the same order as the adapter's names.
      */
     List<CityBean> mDatas =null;
     
     /**
      * When false, the first tap ends the pick, even on an area that has children.
      */
     boolean isNeedSecond = true;
     
     private final String AREA_ALL = "0";
     
    
     
     private CityPickListener mCityPickListener;
     
     
 	private final AdapterView.OnItemClickListener mCityItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position is valid for mDatas because updateListView fills the adapter from this
			// same list.
			CityBean bean = mDatas.get(position);
			if(bean != null){
				if(isNeedSecond && bean.child){
					getData(bean.id);
				}else{
					mDailog.dismiss();
					if(mCityPickListener != null){
						mCityPickListener.onCityPicked(bean);
					}
				}
			}
		}
	};
 	
 	
      public CityPickerDialog(Context ctx){
    	  mContext = ctx;
    	  // A new object's mDailog is always null here, so each instance builds its dialog exactly
    	  // once.
    	  if(mDailog == null){
    		  initDialog();
    	  }
      }
      
      @SuppressLint("InflateParams")
      private void initDialog(){

    		View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_city_picker, null);
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    		builder.setView(root);
    		
    		mDailog  = builder.create();
    		mListView = (ListView) root.findViewById(R.id.picker_list);
    		mListView.setOnItemClickListener(mCityItemClickListener);
    		
	    	// Starts empty; rows only arrive through updateListView after a request succeeds.
	    	mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, android.R.id.text1);
	    	
			mListView.setAdapter(mAdapter);
      }
      
      
      public void showCityPickerDialog(boolean needSecond ,CityPickListener listener) {
    	 // AREA_ALL asks for the top level, for example the provinces, before the dialog appears.
    	 getData(AREA_ALL);
    	 isNeedSecond = needSecond;
         mCityPickListener = listener;
    	 mDailog.show();
      }
      
      
      public void hide () {

		  if(mDailog.isShowing()){
			  mDailog.dismiss();
		  }
      }
      
      /**
       * 更新ListView数据 
       * 
       */
      private void getData(String id){
    	   GetCityInfoRequest request = new GetCityInfoRequest();
    	   request.area = id;
    	   Worker.getInstance().excute(request, new IReqCallback<IResponse>(){

				@Override
				public void onSuccess(IResponse response) {
					// The cast assumes a GetCityInfoRequest is always answered with a
					// GetCityInfoResponse.
					GetCityInfoResponse cityInfoResponse = (GetCityInfoResponse) response;
					updateListView(cityInfoResponse.mListCities);
				}

				@Override
				public void loading(int percent, boolean isUpload) {
				}

				@Override
				public void onFailed(int errCode, String errMsg) {
					Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
				}
    	   });
      }
      
      protected void updateListView(List<CityBean> list) {
    	  
  		// A null list keeps the old rows and mDatas. An empty list clears the rows, because
  		// listToArray returns null and nothing is added.
  		if(list != null ){
  			mDatas =  list;
  			mAdapter.clear();
  			
  			String[] array =	listToArray(list);
  			
  			if(array != null){
  				mAdapter.addAll(array);
  			}
  			mAdapter.notifyDataSetChanged();
  		}
  	}

      
      private String[] listToArray(List<CityBean> list) { 
      	String[] result = null;
      	
    	// Returns null, not an empty array, for a null or empty list; updateListView checks for
    	// this.
    	if(list == null || list.size() == 0) return  result;
      	int size = list.size();
    	result = new String[size];
    	
    	for(int i =0 ; i < size;i++){
    		CityBean bean = list.get(i);
    		result[i] = bean.name;
    	}
			return result;
		}

  	
     public static interface CityPickListener {
    	 
    	  abstract void onCityPicked(CityBean bean);
     }
     
}
